// Stand-in for Mine Mine no Mi (not the library's code): keeps an ability running, with an optional tick limit.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class ContinuousComponent extends AbilityComponent<IAbility> {
    private final List<BiConsumer<LivingEntity, IAbility>> startEvents = new ArrayList<>();
    private final List<BiConsumer<LivingEntity, IAbility>> tickEvents = new ArrayList<>();
    private final List<BiConsumer<LivingEntity, IAbility>> endEvents = new ArrayList<>();
    private boolean running;
    private float continueTime;
    private float threshold;

    public ContinuousComponent(IAbility ability) {
        super(ability, ModAbilityKeys.CONTINUOUS);
    }

    // The flag does not change anything here: use events always arrive while running.
    public ContinuousComponent(IAbility ability, boolean flag) {
        this(ability);
    }

    public static IDescriptionLine getTooltip() {
        return (entity, ability) -> new StringTextComponent("Continuous");
    }

    public static IDescriptionLine getTooltip(float ticks) {
        return (entity, ability) -> new StringTextComponent("Continuous: " + ticks / 20 + " seconds");
    }

    public ContinuousComponent addStartEvent(BiConsumer<LivingEntity, IAbility> event) {
        this.startEvents.add(event);
        return this;
    }

    public ContinuousComponent addTickEvent(BiConsumer<LivingEntity, IAbility> event) {
        this.tickEvents.add(event);
        return this;
    }

    public ContinuousComponent addEndEvent(BiConsumer<LivingEntity, IAbility> event) {
        this.endEvents.add(event);
        return this;
    }

    public void triggerContinuity(LivingEntity entity) {
        this.triggerContinuity(entity, -1);
    }

    // Starts when idle, stops when running; a limit of 0 or less means no limit.
    public void triggerContinuity(LivingEntity entity, float ticks) {
        if (this.running) {
            this.stopContinuity(entity);
            return;
        }
        this.running = true;
        this.continueTime = 0;
        this.threshold = ticks;
        this.fire(this.startEvents, entity);
    }

    public void stopContinuity(LivingEntity entity) {
        if (!this.running) {
            return;
        }
        this.running = false;
        this.fire(this.endEvents, entity);
    }

    public boolean isContinuous() {
        return this.running;
    }

    @Override
    public void tick(LivingEntity entity) {
        if (!this.running) {
            return;
        }
        this.continueTime++;
        this.fire(this.tickEvents, entity);
        if (this.running && this.threshold > 0 && this.continueTime >= this.threshold) {
            this.stopContinuity(entity);
        }
    }

    @Override
    public void copyStateFrom(AbilityComponent<?> server, LivingEntity clientHolder) {
        ContinuousComponent other = (ContinuousComponent) server;
        boolean was = this.running;
        this.running = other.running;
        this.continueTime = other.continueTime;
        this.threshold = other.threshold;
        if (!was && this.running) {
            this.fire(this.startEvents, clientHolder);
        } else if (was && !this.running) {
            this.fire(this.endEvents, clientHolder);
        }
    }

    @Override
    public String describe() {
        if (!this.running) {
            return null;
        }
        return "continuous " + (int) this.continueTime + "t" + (this.threshold > 0 ? "/" + (int) this.threshold : "");
    }
}
