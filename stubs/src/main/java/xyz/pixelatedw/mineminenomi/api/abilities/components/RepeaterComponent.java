// Stand-in for Mine Mine no Mi (not the library's code): fires a trigger a number of times a few ticks apart.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class RepeaterComponent extends AbilityComponent<IAbility> {
    private final List<BiConsumer<LivingEntity, IAbility>> triggerEvents = new ArrayList<>();
    private final List<BiConsumer<LivingEntity, IAbility>> stopEvents = new ArrayList<>();
    private boolean active;
    private int remaining;
    private int interval;
    private int wait;

    public RepeaterComponent(IAbility ability) {
        super(ability, ModAbilityKeys.REPEATER);
    }

    public RepeaterComponent addTriggerEvent(BiConsumer<LivingEntity, IAbility> event) {
        this.triggerEvents.add(event);
        return this;
    }

    public RepeaterComponent addStopEvent(BiConsumer<LivingEntity, IAbility> event) {
        this.stopEvents.add(event);
        return this;
    }

    // The first trigger fires on the next tick, then one every `interval` ticks; the stop event follows the last.
    public void start(LivingEntity entity, int count, int interval) {
        this.active = true;
        this.remaining = count;
        this.interval = Math.max(1, interval);
        this.wait = 0;
    }

    public void stop(LivingEntity entity) {
        if (!this.active) {
            return;
        }
        this.active = false;
        this.fire(this.stopEvents, entity);
    }

    @Override
    public void tick(LivingEntity entity) {
        if (!this.active) {
            return;
        }
        if (this.wait > 0) {
            this.wait--;
            return;
        }
        this.wait = this.interval - 1;
        this.remaining--;
        this.fire(this.triggerEvents, entity);
        if (this.active && this.remaining <= 0) {
            this.stop(entity);
        }
    }

    @Override
    public String describe() {
        return this.active ? "repeating " + this.remaining + " left" : null;
    }
}
