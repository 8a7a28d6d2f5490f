/*
 * Runs a channelled freeze around a player, paid for from an ice meter. A first use checks the
 * activation cost and starts the charge. The charge start queues every position in a box around
 * the user where ice may go, and each charge tick places ice and freezes nearby entities for a
 * slice of that queue. onTickEvent counts ticksActive and stops the charge when the per-tick drain
 * fails, and a second use stops it early. The end event turns ticksActive into lockdownTicks,
 * which onTickEvent spends one per tick while blocking movement.
 */
package com.norroza.abilities.ice;

import com.norroza.util.IceMeterHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Blocks;
import net.minecraft.block.SnowBlock;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.BlockPlacingHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class IceAgeReworkAbility extends Ability {

	private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
			"norroza", "ice_age_rework",
			ImmutablePair.of("Freezes a large area around the user and everyone inside of it", null)
	);

	/**
	 * Passed to all three charge events and to startCharging, so they agree on the channel length.
	 * A full channel counts about 170 ticks, which stopChargeEvent turns into 170 / 20 = 8 seconds
	 * and 80 lockdown ticks.
	 */
	private static final int CHARGE_TIME = 170;
	// Ability ice activation cost — requires at least this much ice meter
	private static final float ICE_ACTIVATION_COST = 50F;
	// Ice drained every tick while active
	private static final float ICE_DRAIN_PER_TICK = 0.5F;
	/**
	 * Half-width of the scanned box: x and z run from -64 to 63, so with the 18 y layers the start
	 * scan checks 128 × 128 × 18 = 294,912 positions in one tick.
	 */
	private static final int ICE_RANGE = 64;
	private static final float ENTITY_FREEZE_RANGE = 1.5F;
	// Lockdown duration after use — 10 ticks per second the field was active
	private static final int LOCKDOWN_TICKS_PER_SECOND = 10;

	private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/ice_age_rework.png");

	public static final AbilityCore<IceAgeReworkAbility> INSTANCE = new AbilityCore.Builder<>(
			"Ice Age",
			AbilityCategory.DEVIL_FRUITS,
			IceAgeReworkAbility::new
	).addDescriptionLine(DESCRIPTION).setIcon(ICON_TEXTURE).setSourceElement(SourceElement.ICE).build();

	private static final BlockProtectionRule PROTECTION_RULE = new BlockProtectionRule.Builder(
			DefaultProtectionRules.CORE_FOLIAGE_ORE_LIQUID)
			.addReplaceRules((world, pos, state) -> {
				// Deep snow layers are turned into ice; only the layered snow block has LAYERS
				if (state.func_177230_c().equals(Blocks.field_150431_aC)) {
					// LAYERS runs from 1 to 8, so only 6 to 8 layers are swapped for ice here;
					// shallower snow falls through to return false.
					if (state.func_177229_b(SnowBlock.field_176315_a) > 5) {
						world.func_180501_a(pos, Blocks.field_150403_cj.func_176223_P(), 3);
						return true;
					}
				}
				return false;
			})
			.build();

	private final BlockPlacingHelper blockPlacingHelper = new BlockPlacingHelper();
	private final ChargeComponent chargeComponent;
	private final RangeComponent rangeComponent;
	private final HitTrackerComponent hitTrackerComponent;

	private int ticksActive = 0;
	// Lockdown is set at the end of the channel — not at cast
	private int lockdownTicks = 0;

	public IceAgeReworkAbility(AbilityCore<IceAgeReworkAbility> core) {
		super(core);

		this.chargeComponent = new ChargeComponent(this, (c) -> { return c.getChargePercentage() > 0.5D; })
				.addStartEvent(CHARGE_TIME, this::startChargeEvent)
				.addTickEvent(CHARGE_TIME, this::duringChargeEvent)
				.addEndEvent(CHARGE_TIME, this::stopChargeEvent);
		this.rangeComponent = new RangeComponent(this);
		this.hitTrackerComponent = new HitTrackerComponent(this);
		this.isNew = true;

		this.addComponents(
				this.chargeComponent,
				this.rangeComponent,
				this.hitTrackerComponent
		);

		this.addUseEvent(this::onUseEvent);
		this.addTickEvent(this::onTickEvent);
	}

	private void onUseEvent(LivingEntity entity, IAbility ability) {
		// Only players go further, since the ice meter is read from a PlayerEntity; other entities
		// never start the channel.
		if (!(entity instanceof PlayerEntity)) return;
		PlayerEntity player = (PlayerEntity) entity;

		// If already channeling, press again to cancel early
		if (this.chargeComponent.isCharging()) {
			this.chargeComponent.stopCharging(entity);
			return; // lockdown is applied in stopChargeEvent based on ticksActive
		}

		// Require at least ICE_ACTIVATION_COST to start
		if (!IceMeterHelper.getIceMeterData(player).consumeMeter(player, ICE_ACTIVATION_COST)) return;

		// Reached only when consumeMeter returned true; ticksActive restarts at zero so the
		// lockdown reflects this channel alone.
		this.ticksActive = 0;
		this.chargeComponent.startCharging(entity, CHARGE_TIME);
	}

	private void onTickEvent(LivingEntity entity, IAbility ability) {
		if (!(entity instanceof PlayerEntity)) return;
		PlayerEntity player = (PlayerEntity) entity;

		// Apply movement block effect during lockdown; a channel recast meanwhile drains as usual
		if (this.lockdownTicks > 0 && !this.chargeComponent.isCharging()) {
			// A 2-tick effect renewed every tick keeps movement blocked without gaps, and it
			// lapses within two ticks once lockdown ends.
			entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 2, 1, false, false));
			this.lockdownTicks--;
			return;
		}

		if (this.chargeComponent.isCharging()) {
			this.ticksActive++;
			// Force stop when the meter runs out
			if (!IceMeterHelper.getIceMeterData(player).consumeMeter(player, ICE_DRAIN_PER_TICK)) {
				this.chargeComponent.stopCharging(entity);
			}
		}
	}

	private void startChargeEvent(LivingEntity entity, IAbility ability) {
		// No scan runs when this world flag is set, so on that side the queue stays empty and
		// duringChargeEvent has nothing to place.
		if (entity.field_70170_p.field_72995_K) return;

		// An early stop can leave queued positions behind; clearing both here keeps them and the
		// previous channel's hits from carrying into this one.
		this.hitTrackerComponent.clearHits();
		this.blockPlacingHelper.clearList();

		double radiusXZ = ICE_RANGE;
		double radiusY = 9;

		entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.ICE_AGE_SFX.get(), SoundCategory.PLAYERS, 10F, 1.0F);
		WyHelper.spawnParticleEffect(ModParticleEffects.ICE_AGE.get(), entity, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());

		BlockPos.Mutable mutpos = new BlockPos.Mutable();

		for (double y = -radiusY; y < radiusY; y++) {
			for (double x = -radiusXZ; x < radiusXZ; x++) {
				// Each cell draws fresh thresholds with randomWithRange(32, 48) for x and for z.
				// An offset beyond a threshold gets a random shift of up to 5 either way, so cells
				// within 32 of the user stay put and those past 48 are always shifted.
				for (double z = -radiusXZ; z < radiusXZ; z++) {
					// Jitter the outer part of the area for a ragged edge
					double posX = entity.func_226277_ct_() + x + (x < -WyHelper.randomWithRange((int) (radiusXZ * 0.5), (int) (radiusXZ * 0.75))
							|| x > WyHelper.randomWithRange((int) (radiusXZ * 0.5), (int) (radiusXZ * 0.75))
							? WyHelper.randomWithRange(-5, 5)
							: 0);
					double posY = entity.func_226278_cu_() + y;
					double posZ = entity.func_226281_cx_() + z + (z < -WyHelper.randomWithRange((int) (radiusXZ * 0.5), (int) (radiusXZ * 0.75))
							|| z > WyHelper.randomWithRange((int) (radiusXZ * 0.5), (int) (radiusXZ * 0.75))
							? WyHelper.randomWithRange(-5, 5)
							: 0);

					if (AbilityHelper.canPlaceBlock(entity.field_70170_p, posX, posY, posZ, Blocks.field_150403_cj.func_176223_P(), 3, PROTECTION_RULE)) {
						mutpos.func_189532_c(posX, posY, posZ);
						// The second argument is the squared offset before jitter: x = 3, y = -2,
						// z = 4 gives 9 + 4 + 16 = 29.
						this.blockPlacingHelper.addBlockPos(mutpos, (int) (x * x + y * y + z * z));
					}
				}
			}
		}
	}

	private void duringChargeEvent(LivingEntity entity, IAbility ability) {
		// Keep the movement block going while channeling
		entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 2, 1, false, false));

		Set<BlockPos> blockList = this.blockPlacingHelper.getBlockList();
		// With the post-decrement test the loop handles size / 100 + 1 entries per tick: 250
		// queued gives finished = 2 and handles 3, and fewer than 100 handles 1.
		int finished = blockList.size() / 100;

		Iterator<BlockPos> iterator = blockList.iterator();
		while (iterator.hasNext()) {
			BlockPos blockPos = iterator.next();
			if (finished-- < 0) break;

			// Placement goes through the same protection rule as the scan, since the world may
			// have changed after the charge began.
			AbilityHelper.placeBlockIfAllowed(entity, blockPos, Blocks.field_150403_cj.func_176223_P(), 3, PROTECTION_RULE);

			List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, blockPos, ENTITY_FREEZE_RANGE);
			for (LivingEntity target : targets) {
				if (this.hitTrackerComponent.canHit(target)) {
					target.func_195064_c(new EffectInstance(ModEffects.FROZEN.get(), 100, 0));
				}
			}

			iterator.remove();
		}
	}

	private void stopChargeEvent(LivingEntity entity, IAbility ability) {
		// Lockdown is proportional to how long the ability was active (1s => 10 ticks)
		int secondsActive = this.ticksActive / 20;
		this.lockdownTicks = secondsActive * LOCKDOWN_TICKS_PER_SECOND;
		this.ticksActive = 0;
	}
}
