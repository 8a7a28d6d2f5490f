package com.norroza.abilities.mera;

import com.norroza.util.FlameMeterHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Dai Enkai ability that pays with the Flame Meter, charges a giant ball of fire and then hurls
 * it along the look direction, where it explodes at the first block or enemy it meets.
 */
public class DaiEnkaiReworkAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza",
            "dai_enkai_rework",
            Pair.of("Gathers the user's flames into a giant ball of fire and hurls it, exploding where it lands", null),
            Pair.of("§cUses Flame Meter instead of cooldown§r", null),
            Pair.of("§6Flame Cost: 80§r", null)
    );

    /**
     * Paid before the charge starts; the description line "Flame Cost: 80" must be kept in step
     * with this value.
     */
    private static final float FLAME_COST = 80;
    /**
     * Ticks; 40 is 2 seconds. It sets both the charge length and how long movement is blocked.
     */
    private static final int CHARGE_TIME = 40;
    /**
     * Farthest distance in blocks from the user's eyes that the ball travels; with nothing met on
     * the way it explodes there.
     */
    private static final double RANGE = 48.0;
    /**
     * Each step advances the point by the look vector scaled by 0.5. A full flight tests at most
     * 96 points (48 / 0.5).
     */
    private static final double STEP = 0.5;
    /**
     * Search radius in blocks around each tested point. With a 0.5 step, neighbouring search
     * spheres overlap.
     */
    private static final double ENEMY_REACH = 1.5;
    /**
     * This is passed as the explosion size; EXPLOSION_DAMAGE is set separately as its static
     * damage.
     */
    private static final float EXPLOSION_POWER = 10.0F;
    private static final float EXPLOSION_DAMAGE = 40.0F;

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/dai_enkai_rework.png");

    public static final AbilityCore<DaiEnkaiReworkAbility> INSTANCE = new AbilityCore.Builder<DaiEnkaiReworkAbility>("Dai Enkai", AbilityCategory.DEVIL_FRUITS, DaiEnkaiReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, ChargeComponent.getTooltip(CHARGE_TIME))
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceElement(SourceElement.FIRE)
            .build();

    private final ChargeComponent chargeComponent;

    public DaiEnkaiReworkAbility(AbilityCore<DaiEnkaiReworkAbility> core) {
        super(core);
        this.isNew = true;

        this.chargeComponent = new ChargeComponent(this)
                .addStartEvent(this::startChargeEvent)
                .addEndEvent(this::stopChargeEvent);

        this.addComponents(this.chargeComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Non-players are turned away before any payment or charge.
        if (!(entity instanceof PlayerEntity))
            return;

        // A press during the charge is ignored and costs nothing; stopping the charge here would
        // throw the ball early.
        if (this.chargeComponent.isCharging())
            return;

        PlayerEntity player = (PlayerEntity) entity;
        // The meter is paid before the charge starts; if it cannot pay 80, nothing begins.
        if (!FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, FLAME_COST))
            return;

        // Only a paid use reaches this point, so every charge has already cost 80.
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }

    private void startChargeEvent(LivingEntity entity, IAbility ability) {
        // Blocks movement for the whole charge, as long as CHARGE_TIME.
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), CHARGE_TIME, 0));
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 2.0F, 0.6F);
    }

    /**
     * Throws the ball when the charge ends: it explodes at the point where the look direction
     * first meets a block or an enemy.
     */
    private void stopChargeEvent(LivingEntity entity, IAbility ability) {
        // The impact is computed at release, so the look direction at the end of the charge
        // counts, not the one at its start.
        Vector3d impact = this.findImpact(entity);

        ExplosionAbility explosion = AbilityHelper.newExplosion(entity, entity.field_70170_p, impact.field_72450_a, impact.field_72448_b, impact.field_72449_c, EXPLOSION_POWER);
        explosion.setStaticDamage(EXPLOSION_DAMAGE);
        explosion.setExplosionSound(true);
        // The user is spared while entities and blocks around the impact are hit. Broken blocks
        // drop nothing, and fire is left behind.
        explosion.setDamageOwner(false);
        explosion.setDamageEntities(true);
        explosion.setDestroyBlocks(true);
        explosion.setDropBlocksAfterExplosion(false);
        explosion.setFireAfterExplosion(true);
        explosion.setSmokeParticles(null);
        explosion.doExplosion();

        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 3.0F, 0.8F);
    }

    /**
     * Walks from the user's eyes along the look vector in STEP blocks; the first point inside a
     * non-empty block or within ENEMY_REACH of an enemy is the impact, else the point at RANGE.
     */
    private Vector3d findImpact(LivingEntity entity) {
        Vector3d look = entity.func_70040_Z().func_72432_b();
        // Eye height is taken as 0.9 of the hitbox height, 1.62 for a standing player.
        Vector3d point = entity.func_213303_ch().func_72441_c(0.0D, entity.func_213302_cg() * 0.9D, 0.0D);

        // Testing starts one STEP out, so the eye position itself is never tested.
        for (double travelled = STEP; travelled <= RANGE; travelled += STEP) {
            point = point.func_178787_e(look.func_186678_a(STEP));

            // BlockPos floors each coordinate, taking the block that contains the point.
            BlockPos pos = new BlockPos(point.field_72450_a, point.field_72448_b, point.field_72449_c);
            // At each point the block test runs before the enemy test.
            if (!entity.field_70170_p.func_175623_d(pos))
                return point;

            // Only entities matching the enemy-faction predicate stop the ball; others along the
            // path are passed through.
            if (!WyHelper.getNearbyLiving(point, entity.field_70170_p, ENEMY_REACH, ModEntityPredicates.getEnemyFactions(entity)).isEmpty())
                return point;
        }

        // Nothing was met, so this is the point reached after the final step, 48 blocks out.
        return point;
    }
}
