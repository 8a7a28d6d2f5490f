// Stand-in for Mine Mine no Mi (not the library's code): counts an ability's cooldown down one per tick.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class CooldownComponent extends AbilityComponent<IAbility> {
    private final List<BiConsumer<LivingEntity, IAbility>> startEvents = new ArrayList<>();
    private final List<BiConsumer<LivingEntity, IAbility>> endEvents = new ArrayList<>();
    private float remaining;

    public CooldownComponent(IAbility ability) {
        super(ability, ModAbilityKeys.COOLDOWN);
    }

    public static IDescriptionLine getTooltip(float ticks) {
        return (entity, ability) -> new StringTextComponent("Cooldown: " + ticks / 20 + " seconds");
    }

    public static IDescriptionLine getTooltip(float min, float max) {
        return (entity, ability) -> new StringTextComponent("Cooldown: " + min / 20 + " - " + max / 20 + " seconds");
    }

    public CooldownComponent addStartEvent(BiConsumer<LivingEntity, IAbility> event) {
        this.startEvents.add(event);
        return this;
    }

    public CooldownComponent addEndEvent(BiConsumer<LivingEntity, IAbility> event) {
        this.endEvents.add(event);
        return this;
    }

    public void startCooldown(LivingEntity entity, float ticks) {
        if (ticks <= 0) {
            return;
        }
        this.remaining = ticks;
        this.fire(this.startEvents, entity);
    }

    public boolean isOnCooldown() {
        return this.remaining > 0;
    }

    @Override
    public void tick(LivingEntity entity) {
        if (this.remaining > 0) {
            this.remaining--;
            if (this.remaining <= 0) {
                this.remaining = 0;
                this.fire(this.endEvents, entity);
            }
        }
    }

    @Override
    public void copyStateFrom(AbilityComponent<?> server, LivingEntity clientHolder) {
        boolean was = this.isOnCooldown();
        this.remaining = ((CooldownComponent) server).remaining;
        if (!was && this.isOnCooldown()) {
            this.fire(this.startEvents, clientHolder);
        } else if (was && !this.isOnCooldown()) {
            this.fire(this.endEvents, clientHolder);
        }
    }

    @Override
    public String describe() {
        return this.isOnCooldown() ? "cooldown " + (int) Math.ceil(this.remaining) + "t" : null;
    }

    @Override
    public void save(CompoundNBT nbt) {
        nbt.func_74776_a("cooldown", this.remaining);
    }

    @Override
    public void load(CompoundNBT nbt) {
        this.remaining = Math.max(0, nbt.func_74760_g("cooldown"));
    }
}
