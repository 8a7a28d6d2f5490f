// Stand-in for Mine Mine no Mi (not the library's code): the plain store behind IDevilFruit.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.Map;
import java.util.Optional;

import net.minecraft.entity.EntitySize;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.Pose;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class DevilFruitBase implements IDevilFruit {
    private final LivingEntity owner;
    private AkumaNoMiItem fruit;
    private boolean awakened;
    private MorphInfo morph;
    // The entity's own size, remembered when it first morphs (players: 0.6 x 1.8).
    private float baseWidth = 0.6F;
    private float baseHeight = 1.8F;

    public DevilFruitBase(LivingEntity owner) {
        this.owner = owner;
    }

    @Override
    public boolean hasDevilFruit(AkumaNoMiItem fruit) {
        return this.fruit != null && this.fruit.equals(fruit);
    }

    @Override
    public Optional<ResourceLocation> getDevilFruit() {
        return this.fruit == null ? Optional.<ResourceLocation>empty() : Optional.ofNullable(this.fruit.getRegistryName());
    }

    @Override
    public void setDevilFruit(AkumaNoMiItem fruit) {
        this.fruit = fruit;
    }

    @Override
    public AkumaNoMiItem getDevilFruitItem() {
        return this.fruit;
    }

    @Override
    public boolean hasAwakenedFruit() {
        return this.awakened;
    }

    @Override
    public void setAwakenedFruit(boolean awakened) {
        this.awakened = awakened;
    }

    @Override
    public MorphInfo getCurrentMorph() {
        return this.morph;
    }

    @Override
    public void setCurrentMorph(MorphInfo morph) {
        if (this.morph == null && morph != null && this.owner != null) {
            this.baseWidth = this.owner.func_213311_cf();
            this.baseHeight = this.owner.func_213302_cg();
        }
        this.morph = morph;
        if (this.owner == null) {
            return;
        }
        EntitySize size = null;
        if (morph != null) {
            Map<Pose, EntitySize> sizes = morph.getSizes();
            size = sizes != null ? sizes.get(Pose.STANDING) : null;
        }
        if (size != null) {
            this.owner.setSize(size.field_220315_a, size.field_220316_b);
        } else {
            this.owner.setSize(this.baseWidth, this.baseHeight);
        }
    }
}
