// Stand-in for Minecraft (not the game's code): a renderer that owns a model (what layers see).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.Entity;

public interface IEntityRenderer<T extends Entity, M extends EntityModel<T>> {
    // getModel
    M func_217764_d();
}
