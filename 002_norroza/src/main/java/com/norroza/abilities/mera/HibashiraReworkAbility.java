/*
 * Provides a continuous fire-pillar ability that is paid for from the player's flame meter rather
 * than a cooldown. Using it spends one tick's cost and, only if that succeeds, starts continuity
 * with ON_HOLD. The start hook resets hit tracking and the particle interval and marks the damage
 * source unavoidable. Each tick hook then pays again and stops continuity as soon as the meter
 * cannot pay. While it runs, it spawns particles on an interval, damages enemies in a box around
 * the user, clears the hit records on a second interval and holds the user in place.
 */
package com.norroza.abilities.mera;

import com.norroza.data.FlameMeterData;
import com.norroza.util.FlameMeterHelper;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.util.Interval;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.particles.effects.mera.HibashiraParticleEffect;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Reworked Hibashira (Flame Pillar) ability.
 * Uses Flame Meter instead of cooldown.
 * Cost: 0.3 per tick.
 */
public class HibashiraReworkAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "norroza", "hibashira_rework",
            ImmutablePair.of("Creates a fire pillar extending both upwards and downwards, burning every enemy within it", null),
            ImmutablePair.of("\u00A7cUses Flame Meter instead of cooldown\u00A7r", null),
            ImmutablePair.of("\u00A76Flame Cost: 0.3 per tick\u00A7r", null));
    
    /**
     * This value is used both to start continuity and to build the tooltip, so the two stay in
     * step.
     */
    private static final int ON_HOLD = 100;
    /**
     * This size is passed as both horizontal extents of the target search, with a fixed 10 for the
     * vertical one.
     */
    private static final double PILLAR_SIZE = 3.5;
    private static final float DAMAGE = 5.0F;
    /**
     * The cost is charged once on use and again in every tick hook call, so ten tick calls after a
     * use spend 0.3 + 3.0 = 3.3 in total.
     */
    private static final float FLAME_COST_PER_TICK = 0.3F;
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/hibashira_rework.png");

    public static final AbilityCore<HibashiraReworkAbility> INSTANCE = new AbilityCore.Builder<>(
            "Hibashira", AbilityCategory.DEVIL_FRUITS, HibashiraReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    ContinuousComponent.getTooltip(ON_HOLD),
                    DealDamageComponent.getTooltip(DAMAGE))
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceElement(SourceElement.FIRE)
            .build();

    private final ContinuousComponent continuousComponent;
    private final HitTrackerComponent hitTrackerComponent;
    private final DealDamageComponent dealDamageComponent;
    /**
     * This interval paces the particle spawns and is restarted at each activation.
     */
    private final Interval particleInterval = new Interval(2);
    /**
     * This interval paces how often the hit records are cleared, and so how soon a target can be
     * damaged again.
     */
    private final Interval clearHitsInterval = new Interval(20);

    public HibashiraReworkAbility(AbilityCore<HibashiraReworkAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this)
                .addStartEvent(this::onContinuityStart)
                .addTickEvent(this::onContinuityTick)
                .addEndEvent(this::onContinuityEnd);
        this.hitTrackerComponent = new HitTrackerComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);
        
        this.isNew = true;
        
        this.addComponents(continuousComponent, hitTrackerComponent, dealDamageComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Only players have a flame meter, so other users can never start the ability.
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;
        
        FlameMeterData meterData = FlameMeterHelper.getFlameMeterData(player);
        // If the meter cannot pay this first tick, continuity is never triggered.
        if (!meterData.consumeMeter(player, FLAME_COST_PER_TICK)) return;
        
        continuousComponent.triggerContinuity(entity, ON_HOLD);
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        // Clearing the hits here lets targets struck during an earlier activation be damaged again
        // right away.
        hitTrackerComponent.clearHits();
        particleInterval.restartIntervalToZero();
        ((ModDamageSource) this.dealDamageComponent.getDamageSource(entity)).setUnavoidable();
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        // A user that is not a player has no meter to charge, so continuity ends at once.
        if (!(entity instanceof PlayerEntity)) {
            continuousComponent.stopContinuity(entity);
            return;
        }
        PlayerEntity player = (PlayerEntity) entity;
        
        FlameMeterData meterData = FlameMeterHelper.getFlameMeterData(player);
        // When the meter runs dry, continuity stops before any particles or damage for that tick.
        if (!meterData.consumeMeter(player, FLAME_COST_PER_TICK)) {
            continuousComponent.stopContinuity(entity);
            return;
        }

        if (this.particleInterval.canTick()) {
            WyHelper.spawnParticleEffect(ModParticleEffects.HIBASHIRA.get(), entity, 
                    entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), 
                    HibashiraParticleEffect.NO_DETAILS);
        }
        
        // Only entities that match the user's enemy-faction predicate are gathered, inside a box
        // of 3.5, 10 and 3.5.
        List<LivingEntity> targets = WyHelper.getNearbyLiving(entity.func_213303_ch(), entity.field_70170_p, 
                PILLAR_SIZE, 10, PILLAR_SIZE, ModEntityPredicates.getEnemyFactions(entity));
        
        for (LivingEntity target : targets) {
            // Targets already recorded by the tracker are skipped, which keeps a target from
            // taking damage on every tick.
            if (this.hitTrackerComponent.canHit(target)) {
                if (this.dealDamageComponent.hurtTarget(entity, target, DAMAGE)) {
                    // This follow-up call runs only when hurtTarget reports that the damage
                    // landed.
                    target.func_70015_d(4);
                }
            }
        }
        
        // The clearing comes after the damage loop, so a target is hit at most once per
        // clear-interval window.
        if (this.clearHitsInterval.canTick()) {
            this.hitTrackerComponent.clearHits();
        }
        
        AbilityHelper.slowEntityFall(entity);
        // The five-tick effect is reapplied on each tick, so it keeps lasting while continuity
        // runs and wears off soon after it ends.
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1, false, false));
    }

    /**
     * There is nothing to undo at the end, since each tick's effects are short-lived and the hits
     * are reset at the next start.
     */
    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
    }
}
