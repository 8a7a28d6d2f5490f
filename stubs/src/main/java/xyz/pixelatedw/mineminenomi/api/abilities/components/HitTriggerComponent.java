// Stand-in for Mine Mine no Mi (not the library's code): reacts to the holder's melee hits.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class HitTriggerComponent extends AbilityComponent<IAbility> {
    private final List<ITryHitEvent> tryHitEvents = new ArrayList<>();
    private final List<IOnHitEvent> onHitEvents = new ArrayList<>();

    public HitTriggerComponent(IAbility ability) {
        super(ability, ModAbilityKeys.HIT_TRIGGER);
    }

    public enum HitResult {
        PASS, HIT
    }

    @FunctionalInterface
    public interface ITryHitEvent {
        HitResult tryHit(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability);
    }

    @FunctionalInterface
    public interface IOnHitEvent {
        boolean onHit(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability);
    }

    public HitTriggerComponent addTryHitEvent(ITryHitEvent event) {
        this.tryHitEvents.add(event);
        return this;
    }

    public HitTriggerComponent addOnHitEvent(IOnHitEvent event) {
        this.onHitEvents.add(event);
        return this;
    }

    // Called for each melee hit of the holder: the on-hit events run when a try-hit event answers HIT.
    public void onHit(LivingEntity attacker, LivingEntity target, ModDamageSource source) {
        boolean hit = false;
        for (ITryHitEvent event : new ArrayList<>(this.tryHitEvents)) {
            hit |= event.tryHit(attacker, target, source, this.getAbility()) == HitResult.HIT;
        }
        if (!hit) {
            return;
        }
        for (IOnHitEvent event : new ArrayList<>(this.onHitEvents)) {
            event.onHit(attacker, target, source, this.getAbility());
        }
    }
}
