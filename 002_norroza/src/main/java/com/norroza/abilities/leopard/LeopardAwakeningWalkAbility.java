/*
 * Implements a timed, morph-gated form that adds seven attribute modifiers and an energy skin
 * overlay while its continuous component runs. Using it computes an uptime from the user's doriki
 * and starts continuity. The start event applies the modifiers and snapshots the current movement
 * input. On the server, each tick compares movement impulse and sneaking against the previous tick
 * to catch double taps, which launch a dash limited by a cooldown shared across all directions.
 * The end event removes the modifiers and overlay, then starts a cooldown that shrinks with
 * doriki.
 */
package com.norroza.abilities.leopard;

import com.norroza.config.ModConfig;

import java.awt.Color;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireMorphComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.AttributeHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class LeopardAwakeningWalkAbility extends Ability {

	private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
			"norroza",
			"leopard_awakening_walk",
			ImmutablePair.of("The awakened form of Leopard Walk Point, granting enhanced speed and power.", null)
	);

	/**
	 * Values are in ticks; useEvent lengthens the uptime with doriki.
	 */
	private static final float BASE_UPTIME = 1200F; // 60 seconds
	private static final float BASE_COOLDOWN = 1200F; // 60 seconds
	/**
	 * Doriki at which useEvent stops computing an uptime and endContinuityEvent's cooldown falls
	 * to zero.
	 */
	private static final double DORIKI_SCALE_FACTOR = 5000;

	private static final Color COLOR = WyHelper.hexToRGB("#4B008230"); // Darker purple
	private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/awakened_leopard_walk_point.png");

	/**
	 * setUnlockCheck ties unlocking to canUnlock. The advanced tooltip shows a cooldown range from
	 * 0 to BASE_COOLDOWN, matching the doriki scaling in endContinuityEvent.
	 */
	public static final AbilityCore<LeopardAwakeningWalkAbility> INSTANCE = new AbilityCore.Builder<LeopardAwakeningWalkAbility>("Leopard Awakening Walk", AbilityCategory.DEVIL_FRUITS, LeopardAwakeningWalkAbility::new)
			.addDescriptionLine(DESCRIPTION)
			.addAdvancedDescriptionLine(
					AbilityDescriptionLine.NEW_LINE,
					CooldownComponent.getTooltip(0.0F, BASE_COOLDOWN),
					ContinuousComponent.getTooltip(BASE_UPTIME),
					ChangeStatsComponent.getTooltip(),
					RequireMorphComponent.getTooltip()
			)
			.setIcon(ICON_TEXTURE)
			.setUnlockCheck(LeopardAwakeningWalkAbility::canUnlock)
			.build();

	private static final AbilityOverlay OVERLAY = new AbilityOverlay.Builder()
			.setColor(COLOR)
			.setRenderType(AbilityOverlay.RenderType.ENERGY)
			.build();

	/**
	 * MULTIPLY_BASE adds 1.8 times the base value. With no other modifiers, a base speed of 0.1
	 * becomes 0.1 + 0.18 = 0.28.
	 */
	private static final AbilityAttributeModifier SPEED_MODIFIER = new AbilityAttributeModifier(
			AttributeHelper.MORPH_MOVEMENT_SPEED_UUID,
			INSTANCE,
			"Leopard Awakening Walk Speed Modifier",
			1.8, // 180% speed boost
			AttributeModifier.Operation.MULTIPLY_BASE
	);

	/**
	 * Despite the strength naming, the constructor attaches this to PUNCH_DAMAGE.
	 */
	private static final AbilityAttributeModifier STRENGTH_MODIFIER = new AbilityAttributeModifier(
			AttributeHelper.MORPH_STRENGTH_UUID,
			INSTANCE,
			"Leopard Awakening Walk Strength Modifier",
			10.0, // +10 strength
			AttributeModifier.Operation.ADDITION
	);

	private static final AbilityAttributeModifier ATTACK_SPEED_MODIFIER = new AbilityAttributeModifier(
			AttributeHelper.MORPH_ATTACK_SPEED_UUID,
			INSTANCE,
			"Leopard Awakening Walk Attack Speed Modifier",
			0.8, // +0.8 attack speed
			AttributeModifier.Operation.ADDITION
	);

	private static final AbilityAttributeModifier JUMP_BOOST_MODIFIER = new AbilityAttributeModifier(
			AttributeHelper.MORPH_JUMP_BOOST_UUID,
			INSTANCE,
			"Leopard Awakening Walk Jump Modifier",
			3.0, // +3 jump height
			AttributeModifier.Operation.ADDITION
	);

	private static final AbilityAttributeModifier STEP_HEIGHT_MODIFIER = new AbilityAttributeModifier(
			AttributeHelper.MORPH_STEP_HEIGHT_UUID,
			INSTANCE,
			"Leopard Awakening Walk Step Height Modifier",
			1.5, // +1.5 step height
			AttributeModifier.Operation.ADDITION
	);

	private static final AbilityAttributeModifier FALL_RESISTANCE_MODIFIER = new AbilityAttributeModifier(
			AttributeHelper.MORPH_FALL_RESISTANCE_UUID,
			INSTANCE,
			"Leopard Awakening Walk Fall Resistance Modifier",
			10.0, // +10 fall resistance
			AttributeModifier.Operation.ADDITION
	);

	private static final AbilityAttributeModifier TOUGHNESS_MODIFIER = new AbilityAttributeModifier(
			AttributeHelper.MORPH_TOUGHNESS_UUID,
			INSTANCE,
			"Leopard Awakening Walk Toughness Modifier",
			2.0, // +2 toughness
			AttributeModifier.Operation.ADDITION
	);

	/**
	 * The start event runs when continuity is triggered, the tick event runs while it lasts, and
	 * the end event runs when it stops.
	 */
	private final ContinuousComponent continuousComponent = new ContinuousComponent(this, true)
			.addStartEvent(this::startContinuityEvent)
			.addTickEvent(this::duringContinuityEvent)
			.addEndEvent(this::endContinuityEvent);

	private final ChangeStatsComponent changeStatsComponent = new ChangeStatsComponent(this);
	private final SkinOverlayComponent skinOverlayComponent = new SkinOverlayComponent(this, OVERLAY);
	private final RequireMorphComponent requireMorphComponent = new RequireMorphComponent(this, ModMorphs.LEOPARD_WALK.get());

	/**
	 * Input seen on the previous tick. Comparing against it turns held keys into single press
	 * edges.
	 */
	private float lastForwardImpulse = 0;
	private float lastLeftImpulse = 0;
	private boolean lastSneaking = false;
	/**
	 * Starting at -20 keeps a first press from counting as a double tap. At tick 0 the gap is 0 -
	 * (-20) = 20, which is more than DOUBLE_TAP_WINDOW.
	 */
	private int lastForwardPressTick = -20;
	private int lastBackwardPressTick = -20;
	private int lastLeftPressTick = -20;
	private int lastRightPressTick = -20;
	private int lastDownPressTick = -20;
	/**
	 * Ticks left before another dash is allowed, shared by all five directions.
	 */
	private int soruCooldown = 0;
	/**
	 * A second press counts only if it comes within 10 ticks of the previous press in the same
	 * direction.
	 */
	private static final int DOUBLE_TAP_WINDOW = 10;
	private static final int SORU_COOLDOWN = 10;

	public LeopardAwakeningWalkAbility(AbilityCore<LeopardAwakeningWalkAbility> core) {
		super(core);
		this.isNew = true;
		this.addComponents(this.continuousComponent, this.changeStatsComponent, this.skinOverlayComponent, this.requireMorphComponent);

		// Each modifier is active only while continuity is running.
		Predicate<LivingEntity> isActive = entity -> this.continuousComponent.isContinuous();
		this.changeStatsComponent.addAttributeModifier(Attributes.field_233821_d_, SPEED_MODIFIER, isActive);
		this.changeStatsComponent.addAttributeModifier(ModAttributes.PUNCH_DAMAGE, STRENGTH_MODIFIER, isActive);
		this.changeStatsComponent.addAttributeModifier(Attributes.field_233825_h_, ATTACK_SPEED_MODIFIER, isActive);
		this.changeStatsComponent.addAttributeModifier(ModAttributes.JUMP_HEIGHT, JUMP_BOOST_MODIFIER, isActive);
		this.changeStatsComponent.addAttributeModifier(ModAttributes.STEP_HEIGHT, STEP_HEIGHT_MODIFIER, isActive);
		this.changeStatsComponent.addAttributeModifier(ModAttributes.FALL_RESISTANCE, FALL_RESISTANCE_MODIFIER, isActive);
		this.changeStatsComponent.addAttributeModifier(ModAttributes.TOUGHNESS, TOUGHNESS_MODIFIER, isActive);

		// Use is allowed only through AbilityHelper's morph check for Leopard Walk.
		this.addCanUseCheck((entity, ability) -> AbilityHelper.canUseMorphAbility(entity, this, ModMorphs.LEOPARD_WALK.get()));
		this.addUseEvent(this::useEvent);
	}

	/**
	 * With doriki below 5000, uptime = 1200 + (doriki / 5000) × 1200. Doriki 0 gives 1200 ticks
	 * and doriki 2500 gives 1800 ticks. At 5000 or more, -1 is passed instead of a computed value.
	 */
	private void useEvent(LivingEntity entity, IAbility ability) {
		IEntityStats stats = EntityStatsCapability.get(entity);
		double doriki = stats.getDoriki();

		if (doriki >= DORIKI_SCALE_FACTOR) {
			this.continuousComponent.triggerContinuity(entity, -1);
		} else {
			float uptime = (float) (BASE_UPTIME + (doriki / DORIKI_SCALE_FACTOR) * BASE_UPTIME);
			this.continuousComponent.triggerContinuity(entity, uptime);
		}
	}

	private void startContinuityEvent(LivingEntity entity, IAbility ability) {
		this.changeStatsComponent.applyModifiers(entity);
		this.skinOverlayComponent.showAll(entity);

		IEntityStats stats = EntityStatsCapability.get(entity);
		// Snapshotting input here means a key already held at activation is not read as a fresh
		// press on the first tick.
		this.lastForwardImpulse = stats.getForwardImpulse();
		this.lastLeftImpulse = stats.getLeftImpulse();
		this.lastSneaking = entity instanceof PlayerEntity ? ((PlayerEntity) entity).func_225608_bj_() : false;

		this.soruCooldown = 0; // Reset soru cooldown
		// Presses from an earlier run, or from before a respawn restarted the tick count, are forgotten
		this.lastForwardPressTick = this.lastBackwardPressTick = this.lastLeftPressTick = this.lastRightPressTick = this.lastDownPressTick = -20;
	}

	private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
		// Input tracking and dashes happen only on the server.
		if (entity.field_70170_p.field_72995_K)
			return;

		// Tick down cooldown
		if (this.soruCooldown > 0)
			this.soruCooldown--;

		IEntityStats stats = EntityStatsCapability.get(entity);
		float forwardImpulse = stats.getForwardImpulse();
		float leftImpulse = stats.getLeftImpulse();
		boolean sneaking = entity instanceof PlayerEntity ? ((PlayerEntity) entity).func_225608_bj_() : false;
		int currentTick = entity.field_70173_aa;

		// Detect forward double tap (positive impulse)
		if (forwardImpulse > 0 && this.lastForwardImpulse <= 0) {
			// Detected new forward press
			if (currentTick - this.lastForwardPressTick <= DOUBLE_TAP_WINDOW && this.soruCooldown <= 0) {
				// Double tap detected
				this.performSoruDash(entity, 0); // 0 = forward
				this.soruCooldown = SORU_COOLDOWN;
			}
			this.lastForwardPressTick = currentTick;
		}

		// Detect backward double tap (negative impulse)
		if (forwardImpulse < 0 && this.lastForwardImpulse >= 0) {
			// Detected new backward press
			if (currentTick - this.lastBackwardPressTick <= DOUBLE_TAP_WINDOW && this.soruCooldown <= 0) {
				// Double tap detected
				this.performSoruDash(entity, 1); // 1 = backward
				this.soruCooldown = SORU_COOLDOWN;
			}
			this.lastBackwardPressTick = currentTick;
		}

		// Detect left double tap (negative impulse)
		if (leftImpulse < 0 && this.lastLeftImpulse >= 0) {
			// Detected new left press
			if (currentTick - this.lastLeftPressTick <= DOUBLE_TAP_WINDOW && this.soruCooldown <= 0) {
				// Double tap detected
				this.performSoruDash(entity, 2); // 2 = left
				this.soruCooldown = SORU_COOLDOWN;
			}
			this.lastLeftPressTick = currentTick;
		}

		// Detect right double tap (positive impulse)
		if (leftImpulse > 0 && this.lastLeftImpulse <= 0) {
			// Detected new right press
			if (currentTick - this.lastRightPressTick <= DOUBLE_TAP_WINDOW && this.soruCooldown <= 0) {
				// Double tap detected
				this.performSoruDash(entity, 3); // 3 = right
				this.soruCooldown = SORU_COOLDOWN;
			}
			this.lastRightPressTick = currentTick;
		}

		// Detect Down double tap (sneaking)
		if (sneaking && !this.lastSneaking) {
			// Detected new down press
			if (currentTick - this.lastDownPressTick <= DOUBLE_TAP_WINDOW && this.soruCooldown <= 0) {
				// Double tap detected
				this.performSoruDash(entity, 4); // 4 = down/downward
				this.soruCooldown = SORU_COOLDOWN;
			}
			this.lastDownPressTick = currentTick;
		}

		// Saved only after every check, so all five comparisons use the same previous-tick values.
		this.lastForwardImpulse = forwardImpulse;
		this.lastLeftImpulse = leftImpulse;
		this.lastSneaking = sneaking;
	}

	/**
	 * Performs a Soru dash in the specified direction
	 * @param entity The entity performing the dash
	 * @param direction 0=forward, 1=backward, 2=left, 3=right, 4=down
	 */
	private void performSoruDash(LivingEntity entity, int direction) {
		Vector3d lookVec = entity.func_70040_Z();
		Vector3d dashVec;

		switch (direction) {
			case 0: // Forward
				// Scales the look vector per component without renormalizing. Vertical speed is
				// dropped when looking level or up. When looking down, y is scaled by 0.6, so a
				// look of (0, -0.6, 0.8) gives (0, -0.36, 1.4).
				dashVec = lookVec.func_216372_d(1.75, lookVec.field_72448_b >= 0 ? 0 : 0.6, 1.75);
				break;
			case 1: // Backward
				// Only the horizontal part is negated. Looking down still adds downward motion,
				// the same as the forward case.
				dashVec = lookVec.func_216372_d(-1.75, lookVec.field_72448_b >= 0 ? 0 : 0.6, -1.75);
				break;
			case 2: // Left
				// (-z, 0, x) is the look direction turned a quarter turn on the horizontal plane,
				// then normalized. A look of (0, y, 1) gives (-1, 0, 0), and case 3 gives the
				// opposite.
				Vector3d leftVec = new Vector3d(-lookVec.field_72449_c, 0, lookVec.field_72450_a).func_72432_b();
				dashVec = leftVec.func_216372_d(1.75, 0, 1.75);
				break;
			case 3: // Right
				Vector3d rightVec = new Vector3d(lookVec.field_72449_c, 0, -lookVec.field_72450_a).func_72432_b();
				dashVec = rightVec.func_216372_d(1.75, 0, 1.75);
				break;
			case 4: // Down/Downward
				// Fixed straight-down speed that ignores where the entity is looking.
				dashVec = new Vector3d(0, -1.75, 0);
				break;
			default:
				// Same as forward; shown callers only pass 0 to 4.
				dashVec = lookVec.func_216372_d(1.75, lookVec.field_72448_b >= 0 ? 0 : 0.6, 1.75);
				break;
		}

		// Apply water penalty
		if (entity.func_70090_H())
			dashVec = dashVec.func_216372_d(0.2, 0.2, 0.2);

		// Set velocity
		AbilityHelper.setDeltaMovement(entity, dashVec);

		// Grant vanish effect for 0.25 seconds
		entity.func_195064_c(new EffectInstance(ModEffects.VANISH.get(), 5, 0, false, false));

		// Play teleport sound
		entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.TELEPORT_SFX.get(), SoundCategory.PLAYERS, 2.0F, 1.0F);
	}

	private void endContinuityEvent(LivingEntity entity, IAbility ability) {
		// Modifiers and overlay are removed before the cooldown starts.
		this.changeStatsComponent.removeModifiers(entity);
		this.skinOverlayComponent.hideAll(entity);

		// Scale cooldown based on doriki (inverse - more doriki = shorter cooldown)
		IEntityStats stats = EntityStatsCapability.get(entity);
		double doriki = stats.getDoriki();
		// cooldown = 1200 - (doriki / 5000) × 1200, floored at 0. Doriki 2500 gives 600 ticks, and
		// doriki 5000 or more gives 0.
		float cooldown = (float) Math.max(0, BASE_COOLDOWN - ((doriki / DORIKI_SCALE_FACTOR) * BASE_COOLDOWN));
		this.cooldownComponent.startCooldown(entity, cooldown);
	}

	/**
	 * Checks run in order, and the first failing check returns false: config flag, awakened fruit,
	 * a fruit present, the Leopard fruit, then the prerequisite ability.
	 */
	private static boolean canUnlock(LivingEntity user) {
		// Check if awakening is enabled in config
		if (!ModConfig.INSTANCE.enableLeopardAwakening.get())
			return false;

		IDevilFruit devilFruit = DevilFruitCapability.get(user);

		// Check if player has an awakened fruit
		if (!devilFruit.hasAwakenedFruit())
			return false;

		// Check if they have Leopard fruit
		Optional<ResourceLocation> fruitLocation = devilFruit.getDevilFruit();
		if (!fruitLocation.isPresent())
			return false;

		// Compares the stored fruit location with the registry name of the Leopard fruit.
		if (!fruitLocation.get().equals(ModAbilities.NEKO_NEKO_NO_MI_LEOPARD.getRegistryName()))
			return false;

		// Check if they've unlocked Leopard Walk Point
		IAbilityData abilityData = AbilityDataCapability.get(user);
		// Requires LeopardWalkPointReworkAbility to be unlocked already.
		return abilityData.hasUnlockedAbility(LeopardWalkPointReworkAbility.INSTANCE);
	}

}
