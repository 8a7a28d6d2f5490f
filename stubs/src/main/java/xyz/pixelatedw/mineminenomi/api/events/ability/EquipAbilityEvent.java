// Stand-in for Mine Mine no Mi (not the library's code): posted when an ability object is given to an entity.
package xyz.pixelatedw.mineminenomi.api.events.ability;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class EquipAbilityEvent extends LivingEvent {
    private final IAbility ability;

    public EquipAbilityEvent(LivingEntity entity, IAbility ability) {
        super(entity);
        this.ability = ability;
    }

    public IAbility getAbility() {
        return this.ability;
    }
}
