/*
 * Toggles a full-body coating that answers each hit from a living attacker with an explosion
 * centred on the wearer. The can-use check charges 60 Bomb Energy on activation, the use event
 * switches the continuous state, and the damage-taken component calls onDamageTaken for incoming
 * hits. Each triggered blast charges 15 more energy and 6 heat from the shared BombEnergyData, and
 * the alt mode chooses the multiplier. Incoming damage is returned unchanged on every path, so the
 * coating hits back without shielding the wearer.
 */
package com.norroza.abilities.bomu;

import com.norroza.data.BombEnergyData;
import com.norroza.util.BombEnergyHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.particles.effects.CommonExplosionParticleEffect;

/**
 * Explosive Body Coating Ability
 * 
 * Coats body in volatile explosive energy. Whenever struck by a living attacker, triggers an explosion.
 * Scales with mode: 25%, 50%, 75%, 100% power
 */
public class ExplosiveBodyCoatingAbility extends Ability {
    
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "explosive_body_coating",
        ImmutablePair.of("Coats your whole body in volatile energy. When you are hit, an explosion erupts that scales with mode (25% - 100%).", null)
    );

    /**
     * The activation cost is paid once when the coating is switched on. The trigger cost and heat
     * are charged for every qualifying hit taken while it is active.
     */
    private static final float ENERGY_COST_ACTIVATE = 60.0f;
    private static final float ENERGY_COST_PER_TRIGGER = 15.0f;
    private static final float HEAT_PER_TRIGGER = 6.0f;

    public static final AbilityCore<ExplosiveBodyCoatingAbility> INSTANCE = new AbilityCore.Builder<>("Explosive Body Coating", 
            AbilityCategory.DEVIL_FRUITS, ExplosiveBodyCoatingAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, ContinuousComponent.getTooltip())
            .setSourceElement(SourceElement.EXPLOSION)
            .build();

    private final ContinuousComponent continuousComponent;
    private final DamageTakenComponent damageTakenComponent;
    private final AltModeComponent<Mode> altModeComponent;

    /**
     * These are the same four modes and the same start mode as Bomb Coating, and only
     * getPowerMultiplier reads them.
     */
    private enum Mode {
        PERCENT_25, PERCENT_50, PERCENT_75, PERCENT_100
    }

    public ExplosiveBodyCoatingAbility(AbilityCore<ExplosiveBodyCoatingAbility> core) {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this, true);
        this.damageTakenComponent = new DamageTakenComponent(this)
                .addOnHurtEvent(this::onDamageTaken);
        this.altModeComponent = new AltModeComponent<Mode>(this, Mode.class, Mode.PERCENT_25);

        this.addComponents(this.continuousComponent, this.damageTakenComponent, this.altModeComponent);

        // Activation costs 60 energy. As with Bomb Coating, energy is consumed before the overheat
        // test, so an overheated user still pays. Switching an active coating off is free.
        this.addCanUseCheck((entity, ability) -> {
            if (entity instanceof PlayerEntity && !this.continuousComponent.isContinuous()) {
                PlayerEntity player = (PlayerEntity) entity;
                BombEnergyData data = BombEnergyHelper.getBombEnergyData(player);
                if (!data.consumeEnergy(player, ENERGY_COST_ACTIVATE) || data.isOverheated()) {
                    return AbilityUseResult.fail(null);
                }
            }
            return AbilityUseResult.success();
        });

        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Runs only after the can-use check has passed, so the activation cost is already settled.
        this.continuousComponent.triggerContinuity(entity);
    }

    /**
     * Returns the damage argument untouched on every path, so the incoming hit keeps its full
     * amount.
     */
    private float onDamageTaken(LivingEntity user, IAbility ability, DamageSource damageSource, float damage) {
        if (!this.continuousComponent.isContinuous())
            return damage;

        // Hits with no living source entity, such as falls or fire, trigger nothing and cost
        // nothing.
        if (!(damageSource.func_76346_g() instanceof LivingEntity))
            return damage;

        if (user instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) user;
            BombEnergyData data = BombEnergyHelper.getBombEnergyData(player);
            // When the player cannot pay 15 energy, the coating ends and this hit sets off no
            // blast.
            if (!data.consumeEnergy(player, ENERGY_COST_PER_TRIGGER)) {
                this.continuousComponent.stopContinuity(user);
                return damage;
            }
            data.addHeat(HEAT_PER_TRIGGER);
        }

        // Explosion on hit taken
        float multiplier = this.getPowerMultiplier();
        // Example: at PERCENT_75 the multiplier is 2.0, giving radius 4 and 16 static damage. At
        // PERCENT_25 it gives radius 2 and 8 damage.
        float explosionRadius = 2.0f * multiplier;
        float explosionDamage = 8.0f * multiplier;
        
        // The blast is centred on the wearer rather than the attacker, so it reaches whatever
        // stands within the radius.
        ExplosionAbility explosion = AbilityHelper.newExplosion(user, user.field_70170_p,
            user.func_226277_ct_(), user.func_226278_cu_(), user.func_226281_cx_(),
            explosionRadius);
        explosion.setStaticDamage(explosionDamage);
        explosion.setSmokeParticles(new CommonExplosionParticleEffect(2));
        explosion.setDamageOwner(false);
        explosion.setDestroyBlocks(false);
        explosion.doExplosion();

        return damage;
    }

    /**
     * Maps the four modes to 1.0, 1.5, 2.0 and 2.5. PERCENT_25 is handled by the default branch.
     */
    private float getPowerMultiplier() {
        switch (this.altModeComponent.getCurrentMode()) {
            case PERCENT_50:
                return 1.5f;
            case PERCENT_75:
                return 2.0f;
            case PERCENT_100:
                return 2.5f;
            default:
                return 1.0f;
        }
    }
}
