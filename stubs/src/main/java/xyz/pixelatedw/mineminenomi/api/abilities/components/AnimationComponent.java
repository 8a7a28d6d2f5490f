// Stand-in for Mine Mine no Mi (not the library's code): remembers which animation the holder plays (nothing is drawn).
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class AnimationComponent extends AbilityComponent<IAbility> {
    private String animation;

    public AnimationComponent(IAbility ability) {
        super(ability, ModAbilityKeys.ANIMATION);
    }

    public void start(LivingEntity entity, String animation) {
        this.animation = animation;
    }

    public void stop(LivingEntity entity) {
        this.animation = null;
    }

    public String getAnimation() {
        return this.animation;
    }

    @Override
    public void copyStateFrom(AbilityComponent<?> server, LivingEntity clientHolder) {
        this.animation = ((AnimationComponent) server).animation;
    }
}
