package com.norroza.abilities.leopard;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.MorphAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.AttributeHelper;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

/**
 * Leopard Walk Point: the four-legged leopard morph, built for speed and agility.
 * Leopard Awakening Walk and the awakening passive only work while this morph is on.
 */
public class LeopardWalkPointReworkAbility extends MorphAbility2 {

	private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
			"norroza",
			"leopard_walk_point_rework",
			ImmutablePair.of("Transforms the user into a full leopard, built for speed and agility.", null)
	);

	/**
	 * Both values are in ticks; 2400 ticks is 120 seconds at 20 ticks per second.
	 */
	private static final float HOLD_TIME = 2400F;
	/**
	 * 200 ticks is 10 seconds, shorter than Heavy Point's 300.
	 */
	private static final float COOLDOWN = 200F;

	private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/leopard_walk_point_rework.png");

	public static final AbilityCore<LeopardWalkPointReworkAbility> INSTANCE = new AbilityCore.Builder<>("Leopard Walk Point", AbilityCategory.DEVIL_FRUITS, LeopardWalkPointReworkAbility::new)
			.addDescriptionLine(DESCRIPTION)
			.addAdvancedDescriptionLine(
					AbilityDescriptionLine.NEW_LINE,
					CooldownComponent.getTooltip(COOLDOWN),
					ContinuousComponent.getTooltip(HOLD_TIME),
					ChangeStatsComponent.getTooltip()
			)
			.setIcon(ICON_TEXTURE)
			.build();

	/**
	 * The modifiers name INSTANCE as their owner, so they must stay below it. Leopard Awakening
	 * Walk uses the same UUIDs on the same attributes, so these are lifted while it runs.
	 */
	private static final AbilityAttributeModifier SPEED_MODIFIER = new AbilityAttributeModifier(
			AttributeHelper.MORPH_MOVEMENT_SPEED_UUID,
			INSTANCE,
			"Leopard Walk Point Speed Modifier",
			0.6, // +60% speed
			AttributeModifier.Operation.MULTIPLY_BASE
	);

	/**
	 * Attack speed gets a flat +0.3, not a share of its base value.
	 */
	private static final AbilityAttributeModifier ATTACK_SPEED_MODIFIER = new AbilityAttributeModifier(
			AttributeHelper.MORPH_ATTACK_SPEED_UUID,
			INSTANCE,
			"Leopard Walk Point Attack Speed Modifier",
			0.3, // +0.3 attack speed
			AttributeModifier.Operation.ADDITION
	);

	/**
	 * Jump, step and fall resistance are flat additions to the mod's own attributes.
	 */
	private static final AbilityAttributeModifier JUMP_BOOST_MODIFIER = new AbilityAttributeModifier(
			AttributeHelper.MORPH_JUMP_BOOST_UUID,
			INSTANCE,
			"Leopard Walk Point Jump Modifier",
			1.5, // +1.5 jump height
			AttributeModifier.Operation.ADDITION
	);

	private static final AbilityAttributeModifier STEP_HEIGHT_MODIFIER = new AbilityAttributeModifier(
			AttributeHelper.MORPH_STEP_HEIGHT_UUID,
			INSTANCE,
			"Leopard Walk Point Step Height Modifier",
			1.0, // +1 step height
			AttributeModifier.Operation.ADDITION
	);

	private static final AbilityAttributeModifier FALL_RESISTANCE_MODIFIER = new AbilityAttributeModifier(
			AttributeHelper.MORPH_FALL_RESISTANCE_UUID,
			INSTANCE,
			"Leopard Walk Point Fall Resistance Modifier",
			5.0, // +5 fall resistance
			AttributeModifier.Operation.ADDITION
	);

	public LeopardWalkPointReworkAbility(AbilityCore<LeopardWalkPointReworkAbility> core) {
		super(core);

		// Modifiers follow the morph state, so they hold while the leopard morph is on, and step
		// aside while the awakening runs so that its values take their slots.
		Predicate<LivingEntity> isActive = entity -> this.morphComponent.isMorphed() && !isAwakened(entity);
		// Speed uses MULTIPLY_BASE: a base of 0.1 gains 0.06, for 0.16 in total. All five
		// modifiers share one predicate and lift as a set.
		this.statsComponent.addAttributeModifier(Attributes.field_233821_d_, SPEED_MODIFIER, isActive);
		this.statsComponent.addAttributeModifier(Attributes.field_233825_h_, ATTACK_SPEED_MODIFIER, isActive);
		this.statsComponent.addAttributeModifier(ModAttributes.JUMP_HEIGHT, JUMP_BOOST_MODIFIER, isActive);
		this.statsComponent.addAttributeModifier(ModAttributes.STEP_HEIGHT, STEP_HEIGHT_MODIFIER, isActive);
		this.statsComponent.addAttributeModifier(ModAttributes.FALL_RESISTANCE, FALL_RESISTANCE_MODIFIER, isActive);
	}

	/**
	 * True while the holder's Leopard Awakening Walk is running.
	 */
	private static boolean isAwakened(LivingEntity entity) {
		// An entity without ability data counts as not awakened, so the walk bonuses stay.
		IAbilityData abilityData = AbilityDataCapability.get(entity);
		if (abilityData == null)
			return false;

		// A null result also counts as not awakened.
		LeopardAwakeningWalkAbility awakening = abilityData.getEquippedAbility(LeopardAwakeningWalkAbility.INSTANCE);
		return awakening != null && awakening.isContinuous();
	}

	@Override
	public MorphInfo getTransformation() {
		// Claw Strike accepts this morph as well as Heavy Point's.
		return ModMorphs.LEOPARD_WALK.get();
	}

	@Override
	public float getContinuityHoldTime() {
		// The tooltip shows the same HOLD_TIME, so the two always match.
		return HOLD_TIME;
	}

	/**
	 * Kept equal to the COOLDOWN shown in the tooltip.
	 */
	@Override
	public float getCooldownTicks() {
		return COOLDOWN;
	}
}
