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
 * Leopard Heavy Point: the hulking half-leopard morph, trading a little speed for strength and
 * armor. Leopard Awakening Heavy only works while this morph is on.
 */
public class LeopardHeavyPointReworkAbility extends MorphAbility2 {

	private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
			"norroza",
			"leopard_heavy_point_rework",
			ImmutablePair.of("Transforms the user into a hulking half-leopard, built for strength and durability.", null)
	);

	/**
	 * Both values are in ticks; 2400 ticks is 120 seconds at 20 ticks per second.
	 */
	private static final float HOLD_TIME = 2400F;
	/**
	 * 300 ticks is 15 seconds. The tooltip and getCooldownTicks both read this one value.
	 */
	private static final float COOLDOWN = 300F;

	private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/leopard_heavy_point_rework.png");

	public static final AbilityCore<LeopardHeavyPointReworkAbility> INSTANCE = new AbilityCore.Builder<>("Leopard Heavy Point", AbilityCategory.DEVIL_FRUITS, LeopardHeavyPointReworkAbility::new)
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
	 * Heavy uses the same UUIDs on the same attributes, so these are lifted while it runs.
	 */
	private static final AbilityAttributeModifier STRENGTH_MODIFIER = new AbilityAttributeModifier(
			AttributeHelper.MORPH_STRENGTH_UUID,
			INSTANCE,
			"Leopard Heavy Point Strength Modifier",
			6.0, // +6 strength
			AttributeModifier.Operation.ADDITION
	);

	/**
	 * Armor and toughness are flat additions. They are lifted together with strength while the
	 * awakening runs.
	 */
	private static final AbilityAttributeModifier ARMOR_MODIFIER = new AbilityAttributeModifier(
			AttributeHelper.MORPH_ARMOR_UUID,
			INSTANCE,
			"Leopard Heavy Point Armor Modifier",
			6.0, // +6 armor
			AttributeModifier.Operation.ADDITION
	);

	private static final AbilityAttributeModifier TOUGHNESS_MODIFIER = new AbilityAttributeModifier(
			AttributeHelper.MORPH_TOUGHNESS_UUID,
			INSTANCE,
			"Leopard Heavy Point Toughness Modifier",
			2.0, // +2 toughness
			AttributeModifier.Operation.ADDITION
	);

	/**
	 * Movement speed loses 10% of its base value, e.g. base 0.1 becomes 0.09.
	 */
	private static final AbilityAttributeModifier SPEED_MODIFIER = new AbilityAttributeModifier(
			AttributeHelper.MORPH_MOVEMENT_SPEED_UUID,
			INSTANCE,
			"Leopard Heavy Point Speed Modifier",
			-0.1, // -10% speed
			AttributeModifier.Operation.MULTIPLY_BASE
	);

	public LeopardHeavyPointReworkAbility(AbilityCore<LeopardHeavyPointReworkAbility> core) {
		super(core);

		// Modifiers follow the morph state, so they hold while the leopard morph is on, and step
		// aside while the awakening runs so that its values take their slots.
		Predicate<LivingEntity> isActive = entity -> this.morphComponent.isMorphed() && !isAwakened(entity);
		// All four modifiers share one predicate, so they always apply and lift as a set.
		this.statsComponent.addAttributeModifier(ModAttributes.PUNCH_DAMAGE, STRENGTH_MODIFIER, isActive);
		this.statsComponent.addAttributeModifier(Attributes.field_233826_i_, ARMOR_MODIFIER, isActive);
		this.statsComponent.addAttributeModifier(ModAttributes.TOUGHNESS, TOUGHNESS_MODIFIER, isActive);
		this.statsComponent.addAttributeModifier(Attributes.field_233821_d_, SPEED_MODIFIER, isActive);
	}

	/**
	 * True while the holder's Leopard Awakening Heavy is running.
	 */
	private static boolean isAwakened(LivingEntity entity) {
		// An entity without ability data counts as not awakened, so the morph bonuses stay.
		IAbilityData abilityData = AbilityDataCapability.get(entity);
		if (abilityData == null)
			return false;

		// A null result also counts as not awakened.
		LeopardAwakeningHeavyAbility awakening = abilityData.getEquippedAbility(LeopardAwakeningHeavyAbility.INSTANCE);
		return awakening != null && awakening.isContinuous();
	}

	@Override
	public MorphInfo getTransformation() {
		// Claw Strike's morph requirement names this same morph.
		return ModMorphs.LEOPARD_HEAVY.get();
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
