// Stand-in for Mine Mine no Mi (not the library's code): charges an ability for a number of ticks, then ends it.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class ChargeComponent extends AbilityComponent<IAbility> {
    private final List<BiConsumer<LivingEntity, IAbility>> startEvents = new ArrayList<>();
    private final List<BiConsumer<LivingEntity, IAbility>> tickEvents = new ArrayList<>();
    private final List<BiConsumer<LivingEntity, IAbility>> endEvents = new ArrayList<>();
    private boolean charging;
    private float chargeTime;
    private float maxChargeTime;

    public ChargeComponent(IAbility ability) {
        super(ability, ModAbilityKeys.CHARGE);
    }

    // The predicate is kept by the game for its own use; here a charge always ends on time-out or stopCharging.
    public ChargeComponent(IAbility ability, Predicate<ChargeComponent> completed) {
        this(ability);
    }

    public static IDescriptionLine getTooltip(float ticks) {
        return (entity, ability) -> new StringTextComponent("Charge: " + ticks / 20 + " seconds");
    }

    public ChargeComponent addStartEvent(BiConsumer<LivingEntity, IAbility> event) {
        this.startEvents.add(event);
        return this;
    }

    // The leading number is an ordering hint only.
    public ChargeComponent addStartEvent(int priority, BiConsumer<LivingEntity, IAbility> event) {
        return this.addStartEvent(event);
    }

    public ChargeComponent addTickEvent(int priority, BiConsumer<LivingEntity, IAbility> event) {
        this.tickEvents.add(event);
        return this;
    }

    public ChargeComponent addEndEvent(BiConsumer<LivingEntity, IAbility> event) {
        this.endEvents.add(event);
        return this;
    }

    public ChargeComponent addEndEvent(int priority, BiConsumer<LivingEntity, IAbility> event) {
        return this.addEndEvent(event);
    }

    public void startCharging(LivingEntity entity, float ticks) {
        if (this.charging) {
            return;
        }
        this.charging = true;
        this.chargeTime = 0;
        this.maxChargeTime = ticks;
        this.fire(this.startEvents, entity);
    }

    public void stopCharging(LivingEntity entity) {
        if (!this.charging) {
            return;
        }
        this.charging = false;
        this.fire(this.endEvents, entity);
    }

    public boolean isCharging() {
        return this.charging;
    }

    public float getChargePercentage() {
        return this.maxChargeTime > 0 ? this.chargeTime / this.maxChargeTime : 1;
    }

    @Override
    public void tick(LivingEntity entity) {
        if (!this.charging) {
            return;
        }
        this.chargeTime++;
        this.fire(this.tickEvents, entity);
        if (this.charging && this.chargeTime >= this.maxChargeTime) {
            this.stopCharging(entity);
        }
    }

    @Override
    public void copyStateFrom(AbilityComponent<?> server, LivingEntity clientHolder) {
        ChargeComponent other = (ChargeComponent) server;
        boolean was = this.charging;
        this.charging = other.charging;
        this.chargeTime = other.chargeTime;
        this.maxChargeTime = other.maxChargeTime;
        if (!was && this.charging) {
            this.fire(this.startEvents, clientHolder);
        } else if (was && !this.charging) {
            this.fire(this.endEvents, clientHolder);
        }
    }

    @Override
    public String describe() {
        return this.charging ? "charging " + (int) this.chargeTime + "/" + (int) this.maxChargeTime : null;
    }
}
