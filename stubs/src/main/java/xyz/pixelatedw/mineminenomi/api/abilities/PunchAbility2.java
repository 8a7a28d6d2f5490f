// Stand-in for Mine Mine no Mi (not the library's code): a toggled punch stance whose melee hits trigger an effect.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public abstract class PunchAbility2 extends Ability {
    protected final ContinuousComponent continuousComponent;
    private int hits;

    public PunchAbility2(AbilityCore<?> core) {
        super(core);
        this.gatesCooldown = true;
        this.continuousComponent = new ContinuousComponent(this)
                .addStartEvent((entity, ability) -> this.hits = 0)
                .addEndEvent((entity, ability) -> this.cooldownComponent.startCooldown(entity, this.getPunchCooldown()));
        this.addComponents(this.continuousComponent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity));
    }

    // Called by AbilityHooks for each melee hit of the holder on a living target.
    void punch(LivingEntity entity, LivingEntity target) {
        if (!this.continuousComponent.isContinuous() || !this.canActivate().test(entity)) {
            return;
        }
        if (this.onHitEffect(entity, target, ModDamageSource.causeAbilityDamage(entity, this.getCore()).setFistDamage())) {
            this.hits++;
            if (this.hits >= this.getUseLimit()) {
                this.continuousComponent.stopContinuity(entity);
            }
        }
    }

    public boolean onHitEffect(LivingEntity entity, LivingEntity target, ModDamageSource source) {
        return true;
    }

    public Predicate<LivingEntity> canActivate() {
        return entity -> this.continuousComponent.isContinuous();
    }

    public int getUseLimit() {
        return 1;
    }

    public float getPunchCooldown() {
        return 0;
    }
}
