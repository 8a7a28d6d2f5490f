/*
 * Toggles a fist coating that, while active, turns each melee hit into an explosion at the target.
 * Activation goes through the can-use check, which charges the player's Bomb Energy, and then the
 * use event switches the continuous state. The hit trigger handlers read that state on every hit.
 * Each hit charges more energy and adds heat to the same BombEnergyData the other bomb abilities
 * use, and the current alt mode picks the blast multiplier. Non-player users skip all energy and
 * heat bookkeeping.
 */
package com.norroza.abilities.bomu;

import com.norroza.data.BombEnergyData;
import com.norroza.util.BombEnergyHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.particles.effects.CommonExplosionParticleEffect;

/**
 * Bomb Coating
 * 
 * Coats fists in explosive energy. Each attack creates a small explosion.
 * Scales with mode: 25%, 50%, 75%, 100% power
 */
public class BombCoatingAbility extends Ability {
    
    /**
     * Registered under the "norroza" key and added to the ability's tooltip through the builder
     * below.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "bomb_coating",
        ImmutablePair.of("Coats your fists in volatile energy. Melee attacks create small explosions that scale with mode (25% - 100%).", null)
    );

    /**
     * All three values are charged to the player's BombEnergyData: the activation cost once when
     * the coating is switched on, and the per-hit cost and heat on each hit that lands while it is
     * active.
     */
    private static final float ENERGY_COST_ACTIVATE = 40.0f;
    private static final float ENERGY_COST_PER_HIT = 10.0f;
    private static final float HEAT_PER_HIT = 4.0f;

    public static final AbilityCore<BombCoatingAbility> INSTANCE = new AbilityCore.Builder<>("Bomb Coating", 
            AbilityCategory.DEVIL_FRUITS, BombCoatingAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, ContinuousComponent.getTooltip())
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .setSourceElement(SourceElement.EXPLOSION)
            .build();

    /**
     * All three components are registered together in the constructor, and the continuous state is
     * the flag every handler checks first.
     */
    private final ContinuousComponent continuousComponent;
    private final HitTriggerComponent hitTriggerComponent;
    private final AltModeComponent<Mode> altModeComponent;

    /**
     * Modes only select a multiplier in getPowerMultiplier, and a new instance starts in
     * PERCENT_25.
     */
    private enum Mode {
        PERCENT_25, PERCENT_50, PERCENT_75, PERCENT_100
    }

    public BombCoatingAbility(AbilityCore<BombCoatingAbility> core) {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this, true);
        this.hitTriggerComponent = new HitTriggerComponent(this)
                .addTryHitEvent(this::tryHitEvent)
                .addOnHitEvent(this::onHitEvent);
        this.altModeComponent = new AltModeComponent<Mode>(this, Mode.class, Mode.PERCENT_25);

        this.addComponents(this.continuousComponent, this.hitTriggerComponent, this.altModeComponent);

        // Activation costs 40 energy. Energy is consumed before the overheat test, so an
        // overheated player who has the energy still loses it while the use fails. Switching an
        // active coating off is free.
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
        // Runs only after the can-use check has passed, so any activation cost has already been
        // paid by this point.
        this.continuousComponent.triggerContinuity(entity);
    }

    /**
     * Returns PASS unless the coating is active, so the ability claims hits only while coated.
     */
    private HitTriggerComponent.HitResult tryHitEvent(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability) {
        if (!this.continuousComponent.isContinuous())
            return HitTriggerComponent.HitResult.PASS;
        return HitTriggerComponent.HitResult.HIT;
    }

    private boolean onHitEvent(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability) {
        if (!this.continuousComponent.isContinuous())
            return true;

        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            BombEnergyData data = BombEnergyHelper.getBombEnergyData(player);
            // When the player cannot pay 10 energy, the coating ends and this hit produces no
            // explosion.
            if (!data.consumeEnergy(player, ENERGY_COST_PER_HIT)) {
                // Out of energy, stop the coating
                this.continuousComponent.stopContinuity(entity);
                return true;
            }
            data.addHeat(HEAT_PER_HIT);
        }

        // Apply explosion damage on hit
        float multiplier = this.getPowerMultiplier();
        float explosionRadius = 1.5f * multiplier;
        float explosionDamage = 6.0f * multiplier;
        
        // The blast is centred on the target's position, not the attacker's.
        ExplosionAbility explosion = AbilityHelper.newExplosion(entity, entity.field_70170_p,
            target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_(),
            explosionRadius);
        explosion.setStaticDamage(explosionDamage);
        explosion.setSmokeParticles(new CommonExplosionParticleEffect(1));
        explosion.setDamageOwner(false);
        explosion.setDestroyBlocks(false);
        explosion.doExplosion();

        return true;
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
