// Stand-in for Mine Mine no Mi (not the library's code): base model of a morph (no geometry here).
package xyz.pixelatedw.mineminenomi.api.morph;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.LivingEntity;

public abstract class MorphModel<T extends LivingEntity> extends EntityModel<T> {
    protected MorphModel() {
    }
}
