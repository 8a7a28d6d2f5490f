package com.norroza.abilities.ice;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Ice Age Arc
 * 
 * A straight line of ice spikes with three modes:
 * - Short: 3 blocks
 * - Medium: 15 blocks
 * - Giant: 20 blocks with 40-70 block tall spikes, on cooldown after use
 */
public class IceAgeArcAbility extends Ability {

	private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
			"norroza", "ice_age_arc",
			ImmutablePair.of("Creates ice spikes in a straight line", null),
			ImmutablePair.of("Switch modes: Short (3 blocks), Medium (15 blocks), Giant (40-70 blocks)", null),
			ImmutablePair.of("Must be on the ground to use", null)
	);

	public static final AbilityCore<IceAgeArcAbility> INSTANCE = new AbilityCore.Builder<>(
			"Ice Age Arc",
			AbilityCategory.DEVIL_FRUITS,
			IceAgeArcAbility::new
	)
	.addDescriptionLine(DESCRIPTION)
	.setSourceElement(SourceElement.ICE)
	.build();

	// Alt modes for different ranges
	public enum IceArcMode {
		SHORT,
		MEDIUM,
		GIANT
	}

	private final AltModeComponent<IceArcMode> modeComponent;
	
	// Track temporary ice blocks, with the block each one replaced, for auto-removal
	private final Map<BlockPos, BlockState> temporaryBlocks = new LinkedHashMap<>();
	/**
	 * Counts ticks since the last cast; it only advances while temporaryBlocks is non-empty.
	 */
	private int blockTimer = 0;

	public IceAgeArcAbility(AbilityCore<IceAgeArcAbility> core) {
		super(core);
		// Each mode is a fixed line length and spike height, chosen in createIceSpikes.
		this.isNew = true;

		// Initialize alt mode component
		this.modeComponent = new AltModeComponent<>(this, IceArcMode.class, IceArcMode.SHORT);
		this.modeComponent.addChangeModeEvent(this::onModeChange);

		this.addComponents(this.modeComponent);

		this.addUseEvent(this::onUseEvent);
		this.addTickEvent(this::onTickEvent);
	}

	/**
	 * Left empty; mode switching has no side effect beyond the mode itself.
	 */
	private void onModeChange(LivingEntity entity, IAbility ability, IceArcMode newMode) {
	}

	private void onUseEvent(LivingEntity entity, IAbility ability) {
		World world = entity.field_70170_p;

		// Must be on the ground
		if (!entity.func_233570_aj_()) {
			return;
		}

		IceArcMode currentMode = this.modeComponent.getCurrentMode();
		
		// Giant mode goes on cooldown
		if (currentMode == IceArcMode.GIANT) {
			// Only Giant mode checks or starts a cooldown; Short and Medium can be cast every use.
			if (this.cooldownComponent.isOnCooldown()) {
				return;
			}
			// 2400 ticks at 20 per second is 120 seconds.
			this.cooldownComponent.startCooldown(entity, 2400F); // 120 seconds
		}

		// Create ice spikes
		createIceSpikes(entity, world, currentMode);
	}

	private void createIceSpikes(LivingEntity entity, World world, IceArcMode mode) {
		// Blocks and damage are only applied on the server; the client returns without placing
		// anything.
		if (world.field_72995_K) return;

		BlockPos startPos = entity.func_233580_cy_();
		double yaw = Math.toRadians(entity.field_70177_z);

		// Calculate direction vector
		int dirX = (int) Math.round(-Math.sin(yaw));
		// Rounding snaps the facing to one of eight directions: yaw 45 degrees gives sin and cos
		// near 0.707, both rounding to 1, so the line runs diagonally.
		int dirZ = (int) Math.round(Math.cos(yaw));

		// Determine range and height
		int distance;
		int height;
		
		switch (mode) {
			case SHORT:
				distance = 3;
				height = 3;
				break;
			case MEDIUM:
				distance = 15;
				height = 5;
				break;
			case GIANT:
				distance = 20;
				// Rolled once per cast, so every spike in a Giant line has the same height.
				height = (int) WyHelper.randomWithRange(40, 70);
				break;
			default:
				return;
		}

		// Create ice spikes in a straight line
		for (int i = 1; i <= distance; i++) {
			BlockPos spikeBase = startPos.func_177982_a(dirX * i, 0, dirZ * i);
			
			// Find ground level at this position
			BlockPos groundPos = findGround(world, spikeBase);
			if (groundPos == null) continue;

			// Create ice spike column
			int spikeHeight = (mode == IceArcMode.GIANT) ? height : Math.max(1, height - (i / 3));
			
			for (int y = 1; y <= spikeHeight; y++) {
				BlockPos icePos = groundPos.func_177981_b(y);
				// Only air or replaceable material is overwritten; solid blocks in the column are
				// skipped, leaving gaps.
				if (world.func_175623_d(icePos) || world.func_180495_p(icePos).func_185904_a().func_76222_j()) {
					// A position placed again records the block it held just before.
					this.temporaryBlocks.put(icePos, world.func_180495_p(icePos));
					world.func_180501_a(icePos, Blocks.field_150403_cj.func_176223_P(), 3);
					
					// Damage entities in the spike
					List<LivingEntity> targets = world.func_175647_a(LivingEntity.class, 
						new AxisAlignedBB(icePos), 
						e -> e != entity);
					
					for (LivingEntity target : targets) {
						// Damage scales with the mode
						float damage = (mode == IceArcMode.GIANT) ? 15.0F : (mode == IceArcMode.MEDIUM) ? 8.0F : 5.0F;
						// Entities spanning several new ice blocks are hit once per block.
						target.func_70097_a(DamageSource.func_76358_a(entity), damage);
					}
				}
			}
		}

		// Restart the block cleanup timer
		this.blockTimer = 0;
	}

	private BlockPos findGround(World world, BlockPos start) {
		// Search down first
		for (int y = 0; y >= -10; y--) {
			BlockPos checkPos = start.func_177982_a(0, y, 0);
			if (!world.func_175623_d(checkPos) && world.func_180495_p(checkPos).func_185904_a().func_76220_a()) {
				return checkPos;
			}
		}
		
		// Search up
		for (int y = 1; y <= 10; y++) {
			BlockPos checkPos = start.func_177982_a(0, y, 0);
			if (!world.func_175623_d(checkPos) && world.func_180495_p(checkPos).func_185904_a().func_76220_a()) {
				return checkPos;
			}
		}
		
		return null;
	}

	private void onTickEvent(LivingEntity entity, IAbility ability) {
		if (entity.field_70170_p.field_72995_K) return;

		// Auto-remove temporary blocks after 40 seconds (800 ticks)
		if (!this.temporaryBlocks.isEmpty()) {
			this.blockTimer++;
			if (this.blockTimer >= 800) {
				for (Map.Entry<BlockPos, BlockState> placed : this.temporaryBlocks.entrySet()) {
					// Only blocks still ice get back what they replaced, so anything placed or broken
					// there since is left alone.
					if (entity.field_70170_p.func_180495_p(placed.getKey()).func_177230_c() == Blocks.field_150403_cj) {
						entity.field_70170_p.func_180501_a(placed.getKey(), placed.getValue(), 3);
					}
				}
				this.temporaryBlocks.clear();
				this.blockTimer = 0;
			}
		}
	}
}
