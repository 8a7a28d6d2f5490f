package com.norroza.abilities.mera;

import com.norroza.util.FlameMeterHelper;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.Pair;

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
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Heat Dash ability that pays with the Flame Meter and propels the user with fire along the look
 * direction, burning the enemies passed on the way.
 */
public class HeatDashReworkAbility extends Ability {

    /**
     * The third line is plain text shown to players; it does not read FLAME_COST, so the two are
     * kept equal by hand.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza",
            "heat_dash_rework",
            Pair.of("Propels the user with a burst of fire in the direction they are looking, burning the enemies on the way", null),
            Pair.of("§cUses Flame Meter instead of cooldown§r", null),
            Pair.of("§6Flame Cost: 20§r", null)
    );

    /**
     * The description line "Flame Cost: 20" must be kept in step with this value.
     */
    private static final float FLAME_COST = 20;
    /**
     * Speed in blocks per tick given along the normalized look vector.
     */
    private static final double DASH_SPEED = 2.5;
    /**
     * Ticks after the launch during which enemies near the user are burned and falling is not
     * counted.
     */
    private static final int DASH_TIME = 10;
    /**
     * Radius in blocks around the user's position on each dash tick within which enemies are hit.
     */
    private static final double HIT_RANGE = 2.0;
    /**
     * Also shown in the advanced tooltip through INSTANCE, so a change here updates both.
     */
    private static final float DAMAGE = 5.0F;
    private static final int FIRE_SECONDS = 4;

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/heat_dash_rework.png");

    public static final AbilityCore<HeatDashReworkAbility> INSTANCE = new AbilityCore.Builder<HeatDashReworkAbility>("Heat Dash", AbilityCategory.DEVIL_FRUITS, HeatDashReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, DealDamageComponent.getTooltip(DAMAGE))
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceElement(SourceElement.FIRE)
            .build();

    private final ContinuousComponent continuousComponent;
    private final HitTrackerComponent hitTrackerComponent;
    private final DealDamageComponent dealDamageComponent;

    public HeatDashReworkAbility(AbilityCore<HeatDashReworkAbility> core) {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this)
                .addStartEvent(this::onContinuityStart)
                .addTickEvent(this::onContinuityTick);
        this.hitTrackerComponent = new HitTrackerComponent(this);
        this.dealDamageComponent = new DealDamageComponent(this);

        this.addComponents(this.continuousComponent, this.hitTrackerComponent, this.dealDamageComponent);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Only players have a Flame Meter, so other entities return without moving. The meter is paid
     * before any motion, so a failed payment leaves the user's motion untouched.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity))
            return;

        // A press during a dash is ignored and costs nothing; it must not toggle the running
        // dash off.
        if (this.continuousComponent.isContinuous())
            return;

        PlayerEntity player = (PlayerEntity) entity;
        // If the meter cannot pay 20, the user does not move.
        if (!FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, FLAME_COST))
            return;

        // The motion is replaced, not added to, so the dash speed is the same whatever the user
        // was doing before.
        Vector3d dash = entity.func_70040_Z().func_72432_b().func_186678_a(DASH_SPEED);
        // Looking level gives 2.5 blocks per tick along the look, about 50 blocks per second at 20
        // ticks per second.
        AbilityHelper.setDeltaMovement(entity, dash);
        // Reset at launch as well as on every tick, so a dash started mid-fall drops the fall
        // already gathered.
        entity.field_70143_R = 0.0F;

        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 1.5F, 1.3F);

        // Started last, so the start event clears hits only for a dash that was paid for and
        // launched.
        this.continuousComponent.triggerContinuity(entity, DASH_TIME);
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        // Each dash may hit every enemy once, whatever the previous dash hit.
        this.hitTrackerComponent.clearHits();
    }

    /**
     * Runs on each tick of the DASH_TIME window. Hits are cleared only at the start, so an enemy
     * in range on several ticks is hurt once per dash.
     */
    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        // No fall damage is gathered while the dash carries the user.
        entity.field_70143_R = 0.0F;

        List<LivingEntity> targets = WyHelper.getNearbyLiving(entity.func_213303_ch(), entity.field_70170_p,
                HIT_RANGE, ModEntityPredicates.getEnemyFactions(entity));

        for (LivingEntity target : targets) {
            if (this.hitTrackerComponent.canHit(target)) {
                // Fire is set only when the damage lands.
                if (this.dealDamageComponent.hurtTarget(entity, target, DAMAGE)) {
                    AbilityHelper.setSecondsOnFireBy(target, FIRE_SECONDS, entity);
                }
            }
        }
    }
}
