package com.norroza.abilities.mera;

import com.norroza.util.FlameMeterHelper;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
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
import xyz.pixelatedw.mineminenomi.api.util.Interval;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Kyokaen ability that pays with the Flame Meter and raises a wall of flame in front of the user;
 * enemies that meet the wall are burned and pushed back.
 */
public class KyokaenReworkAbility extends Ability {

    /**
     * The third line is plain text; it does not read FLAME_COST.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza",
            "kyokaen_rework",
            Pair.of("Raises a wall of flame in front of the user that burns and pushes back the enemies it meets", null),
            Pair.of("§cUses Flame Meter instead of cooldown§r", null),
            Pair.of("§6Flame Cost: 30§r", null)
    );

    /**
     * Paid once when the wall is raised; the description line "Flame Cost: 30" must be kept in
     * step with this value.
     */
    private static final float FLAME_COST = 30;
    /**
     * Ticks the wall stands: 60, or 3 seconds at 20 ticks per second. Also shown in the advanced
     * tooltip.
     */
    private static final int WALL_TIME = 60;
    /**
     * The wall's centre is this many blocks in front of the user's feet, along the facing at
     * cast time.
     */
    private static final double WALL_DISTANCE = 3.0;
    /**
     * Half sizes: the wall is 3.5 × 2 = 7 blocks wide and 1.0 × 2 = 2 blocks deep.
     */
    private static final double WALL_HALF_WIDTH = 3.5;
    private static final double WALL_HALF_DEPTH = 1.0;
    private static final double WALL_HEIGHT = 4.0;
    private static final float DAMAGE = 6.0F;
    private static final int FIRE_SECONDS = 5;
    /**
     * Horizontal push in blocks per tick along the wall's facing. It replaces the target's motion
     * rather than adding to it.
     */
    private static final double PUSH_SPEED = 1.5;
    private static final double PUSH_LIFT = 0.3;

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/kyokaen_rework.png");

    public static final AbilityCore<KyokaenReworkAbility> INSTANCE = new AbilityCore.Builder<KyokaenReworkAbility>("Kyokaen", AbilityCategory.DEVIL_FRUITS, KyokaenReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    ContinuousComponent.getTooltip(WALL_TIME),
                    DealDamageComponent.getTooltip(DAMAGE))
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceElement(SourceElement.FIRE)
            .build();

    private final ContinuousComponent continuousComponent;
    private final HitTrackerComponent hitTrackerComponent;
    private final DealDamageComponent dealDamageComponent;
    /**
     * Hits are cleared every 20 ticks, so an enemy staying in the 60-tick wall is hurt about three
     * times.
     */
    private final Interval clearHitsInterval = new Interval(20);

    /**
     * Set when the wall is raised and kept for its whole life, so the wall stays where it was
     * cast even if the user moves or turns.
     */
    private Vector3d wallCenter = Vector3d.field_186680_a;
    /**
     * Unit vector on the ground plane, with y always 0. It is set together with wallCenter.
     */
    private Vector3d wallFacing = Vector3d.field_186680_a;

    public KyokaenReworkAbility(AbilityCore<KyokaenReworkAbility> core) {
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
     * A press while the wall stands only stops it. Neither that press nor a failed payment costs
     * or raises anything.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity))
            return;

        // A press while the wall stands takes it down early, for free.
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        PlayerEntity player = (PlayerEntity) entity;
        // If the meter cannot pay 30, no wall is raised.
        if (!FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, FLAME_COST))
            return;

        this.continuousComponent.triggerContinuity(entity, WALL_TIME);
    }

    /**
     * Clears hits and restarts the interval, so a new wall starts its count fresh, whatever the
     * previous wall did.
     */
    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        this.hitTrackerComponent.clearHits();
        this.clearHitsInterval.restartIntervalToZero();

        // The facing comes from the yaw alone, so looking up or down still puts the wall upright
        // on the ground in front of the user.
        double yaw = Math.toRadians(entity.field_70177_z);
        // For example, yaw 0 gives (0, 0, 1), facing +z, and yaw 90 gives (-1, 0, 0), facing -x.
        this.wallFacing = new Vector3d(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        // For example, a user at (10, 64, 10) with yaw 0 puts the centre at (10, 64, 13), at feet
        // height.
        this.wallCenter = entity.func_213303_ch().func_72441_c(this.wallFacing.field_72450_a * WALL_DISTANCE, 0.0D, this.wallFacing.field_72449_c * WALL_DISTANCE);
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        // The search box is wider than the wall so a turned wall still fits inside it; the exact
        // wall shape is tested below.
        double reach = WALL_HALF_WIDTH + WALL_HALF_DEPTH;
        // Here reach is 3.5 + 1.0 = 4.5. A turned wall's corner lies sqrt(3.5² + 1²) ≈ 3.64 blocks
        // from its centre, so 4.5 covers it.
        List<LivingEntity> targets = WyHelper.getNearbyLiving(this.wallCenter, entity.field_70170_p,
                reach, WALL_HEIGHT, reach, ModEntityPredicates.getEnemyFactions(entity));

        for (LivingEntity target : targets) {
            if (!this.isInWall(target))
                continue;

            // Pushed away from the user on every tick it touches the wall, so the wall holds
            // enemies back even between hits.
            Vector3d push = new Vector3d(this.wallFacing.field_72450_a * PUSH_SPEED, PUSH_LIFT, this.wallFacing.field_72449_c * PUSH_SPEED);
            AbilityHelper.setDeltaMovement(target, push);

            // Damage and fire land at most once per target until the next clear, every 20 ticks.
            if (this.hitTrackerComponent.canHit(target)) {
                if (this.dealDamageComponent.hurtTarget(entity, target, DAMAGE)) {
                    AbilityHelper.setSecondsOnFireBy(target, FIRE_SECONDS, entity);
                }
            }
        }

        // Checked after the loop, so hits cleared on this tick take effect from the next tick.
        if (this.clearHitsInterval.canTick()) {
            this.hitTrackerComponent.clearHits();
        }
    }

    /**
     * The wall is WALL_HALF_WIDTH to each side of its centre, WALL_HALF_DEPTH along the facing and
     * reaches from one block below its base to WALL_HEIGHT above it.
     */
    private boolean isInWall(LivingEntity target) {
        double dx = target.func_226277_ct_() - this.wallCenter.field_72450_a;
        double dy = target.func_226278_cu_() - this.wallCenter.field_72448_b;
        double dz = target.func_226281_cx_() - this.wallCenter.field_72449_c;

        // Both are projections on the ground plane. With facing (0, 0, 1), along is dz and across
        // is -dx.
        double along = dx * this.wallFacing.field_72450_a + dz * this.wallFacing.field_72449_c;
        double across = dx * -this.wallFacing.field_72449_c + dz * this.wallFacing.field_72450_a;

        // All bounds are inclusive, so a target exactly 1.0 ahead or 3.5 to the side is still
        // inside.
        return Math.abs(along) <= WALL_HALF_DEPTH && Math.abs(across) <= WALL_HALF_WIDTH && dy >= -1.0D && dy <= WALL_HEIGHT;
    }
}
