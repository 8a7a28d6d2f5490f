// Stand-in for Mine Mine no Mi (not the library's code): tells an ability when its holder finishes eating food.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class ConsumptionComponent extends AbilityComponent<IAbility> {
    private final List<IConsumptionEvent> events = new ArrayList<>();

    public ConsumptionComponent(IAbility ability) {
        super(ability, ModAbilityKeys.CONSUMPTION);
    }

    @FunctionalInterface
    public interface IConsumptionEvent {
        boolean onConsume(LivingEntity entity, IAbility ability, int nutrition, float saturation);
    }

    public ConsumptionComponent addConsumptionEvent(IConsumptionEvent event) {
        this.events.add(event);
        return this;
    }

    public boolean consume(LivingEntity entity, int nutrition, float saturation) {
        boolean any = false;
        for (IConsumptionEvent event : new ArrayList<>(this.events)) {
            any |= event.onConsume(entity, this.getAbility(), nutrition, saturation);
        }
        return any;
    }
}
