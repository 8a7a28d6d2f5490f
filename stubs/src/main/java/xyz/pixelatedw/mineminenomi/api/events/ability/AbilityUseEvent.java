// Stand-in for Mine Mine no Mi (not the library's code): events around an ability's use.
package xyz.pixelatedw.mineminenomi.api.events.ability;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AbilityUseEvent extends LivingEvent {
    private final IAbility ability;

    public AbilityUseEvent(LivingEntity entity, IAbility ability) {
        super(entity);
        this.ability = ability;
    }

    public IAbility getAbility() {
        return this.ability;
    }

    // Posted before the use events run; cancelling it makes the use fail.
    @Cancelable
    public static class Pre extends AbilityUseEvent {
        public Pre(LivingEntity entity, IAbility ability) {
            super(entity, ability);
        }
    }
}
