// Stand-in for Mine Mine no Mi (not the library's code): puts the holder into a morph and takes it out again.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class MorphComponent extends AbilityComponent<IAbility> {
    private MorphInfo morph;

    public MorphComponent(IAbility ability) {
        super(ability, ModAbilityKeys.MORPH);
    }

    public void morph(LivingEntity entity, MorphInfo info) {
        this.morph = info;
        DevilFruitCapability.get(entity).setCurrentMorph(info);
    }

    public void demorph(LivingEntity entity) {
        IDevilFruit fruit = DevilFruitCapability.get(entity);
        if (this.morph != null && fruit.getCurrentMorph() == this.morph) {
            fruit.setCurrentMorph(null);
        }
        this.morph = null;
    }

    public boolean isMorphed() {
        return this.morph != null;
    }

    @Override
    public void copyStateFrom(AbilityComponent<?> server, LivingEntity clientHolder) {
        this.morph = ((MorphComponent) server).morph;
    }

    @Override
    public String describe() {
        return this.morph == null ? null : "morph " + this.morph.getRegistryName();
    }
}
