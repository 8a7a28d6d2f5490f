// Stand-in for Mine Mine no Mi (not the library's code): a toggled transformation held for a time, then a cooldown.
package xyz.pixelatedw.mineminenomi.api.abilities;

import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

public abstract class MorphAbility2 extends Ability {
    protected final MorphComponent morphComponent;
    protected final ChangeStatsComponent statsComponent;
    protected final ContinuousComponent continuousComponent;

    public MorphAbility2(AbilityCore<?> core) {
        super(core);
        this.gatesCooldown = true;
        this.morphComponent = new MorphComponent(this);
        this.statsComponent = new ChangeStatsComponent(this);
        this.continuousComponent = new ContinuousComponent(this)
                .addStartEvent((entity, ability) -> {
                    // The holder has one morph: every other running morph ability of it ends first.
                    for (IAbility other : AbilityHooks.abilitiesOf(entity)) {
                        if (other != this && other instanceof MorphAbility2) {
                            ((MorphAbility2) other).continuousComponent.stopContinuity(entity);
                        }
                    }
                    this.morphComponent.morph(entity, this.getTransformation());
                })
                .addEndEvent((entity, ability) -> {
                    this.morphComponent.demorph(entity);
                    this.cooldownComponent.startCooldown(entity, this.getCooldownTicks());
                });
        this.addComponents(this.morphComponent, this.statsComponent, this.continuousComponent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity, this.getContinuityHoldTime()));
    }

    public abstract MorphInfo getTransformation();

    public float getContinuityHoldTime() {
        return 1200;
    }

    public float getCooldownTicks() {
        return 10;
    }
}
