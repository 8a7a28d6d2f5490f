/*
 * Grants a fixed set of six attribute bonuses as a passive ability that only holders of the
 * HITO_HITO_NO_MI fruit qualify for. The constructor pairs each prebuilt modifier with an
 * attribute through pushStaticAttribute, getCheck hands the base class the fruit test that decides
 * eligibility, and a remove event strips the modifiers through the CHANGE_STATS component when the
 * ability is taken away. The modifiers and the check are static, so every instance shares the same
 * objects and the same fixed UUIDs.
 */
package com.norroza.abilities.hito;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveStatBonusAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class PerfectHumanPassive extends PassiveStatBonusAbility {
	
	private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "perfect_human",
			Pair.of("Enhances the user's base human capabilities, granting increased health, movement speed, attack damage, attack speed, armor, and armor toughness.", null));
	
	private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/perfect_human.png");
	
	/**
	 * Fixed UUIDs give each modifier a stable identity that is the same for every instance, which
	 * is how the stats component can single out exactly these modifiers when it removes them;
	 * changing one would leave any modifier already applied under the old UUID unmatched.
	 */
	private static final UUID HEALTH_UUID = UUID.fromString("a1b2c3d4-e5f6-4789-a012-3456789abcde");
	private static final UUID MOVEMENT_SPEED_UUID = UUID.fromString("b2c3d4e5-f6a7-4890-b123-456789abcdef");
	private static final UUID ATTACK_DAMAGE_UUID = UUID.fromString("c3d4e5f6-a7b8-4901-c234-56789abcdef0");
	private static final UUID ATTACK_SPEED_UUID = UUID.fromString("d4e5f6a7-b8c9-4012-d345-6789abcdef01");
	private static final UUID ARMOR_UUID = UUID.fromString("e5f6a7b8-c9d0-4123-e456-789abcdef012");
	private static final UUID ARMOR_TOUGHNESS_UUID = UUID.fromString("f6a7b8c9-d0e1-4234-f567-89abcdef0123");
	
	/**
	 * How each amount is used depends on the operation chosen below: ADDITION values are flat
	 * amounts added to the attribute, MULTIPLY_BASE values are fractions.
	 */
	private static final double HEALTH_BONUS = 5.0D;
	private static final double MOVEMENT_SPEED_BONUS = 0.2D;
	private static final double ATTACK_DAMAGE_BONUS = 3.0D;
	private static final double ATTACK_SPEED_BONUS = 0.4D;
	private static final double ARMOR_BONUS = 10.0D;
	private static final double ARMOR_TOUGHNESS_BONUS = 5.0D;
	
	private static final AttributeModifier HEALTH_MODIFIER = new AttributeModifier(HEALTH_UUID, "Perfect Human Health Bonus", HEALTH_BONUS, AttributeModifier.Operation.ADDITION);
	/**
	 * MULTIPLY_BASE adds amount times the base-plus-additions value, so with a value of 1.0 and no
	 * other modifiers this 0.2 gives 1.0 + 0.2 × 1.0 = 1.2, a 20% gain.
	 */
	private static final AttributeModifier MOVEMENT_SPEED_MODIFIER = new AttributeModifier(MOVEMENT_SPEED_UUID, "Perfect Human Movement Speed Bonus", MOVEMENT_SPEED_BONUS, AttributeModifier.Operation.MULTIPLY_BASE);
	private static final AttributeModifier ATTACK_DAMAGE_MODIFIER = new AttributeModifier(ATTACK_DAMAGE_UUID, "Perfect Human Attack Damage Bonus", ATTACK_DAMAGE_BONUS, AttributeModifier.Operation.ADDITION);
	/**
	 * Same MULTIPLY_BASE rule: a value of 4.0 before multipliers becomes 4.0 + 0.4 × 4.0 = 5.6.
	 */
	private static final AttributeModifier ATTACK_SPEED_MODIFIER = new AttributeModifier(ATTACK_SPEED_UUID, "Perfect Human Attack Speed Bonus", ATTACK_SPEED_BONUS, AttributeModifier.Operation.MULTIPLY_BASE);
	private static final AttributeModifier ARMOR_MODIFIER = new AttributeModifier(ARMOR_UUID, "Perfect Human Armor Bonus", ARMOR_BONUS, AttributeModifier.Operation.ADDITION);
	private static final AttributeModifier ARMOR_TOUGHNESS_MODIFIER = new AttributeModifier(ARMOR_TOUGHNESS_UUID, "Perfect Human Armor Toughness Bonus", ARMOR_TOUGHNESS_BONUS, AttributeModifier.Operation.ADDITION);
	
	/**
	 * Looks the fruit up in the entity's devil fruit capability on every call, so eligibility
	 * follows the fruit: an entity that loses the fruit fails the check from then on.
	 */
	private static final Predicate<LivingEntity> PERFECT_HUMAN_CHECK = (entity) -> {
		return DevilFruitCapability.get(entity).hasDevilFruit(ModAbilities.HITO_HITO_NO_MI);
	};
	
	public static final AbilityCore<PerfectHumanPassive> INSTANCE = new AbilityCore.Builder<PerfectHumanPassive>("Perfect Human", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, PerfectHumanPassive::new)
		.addDescriptionLine(DESCRIPTION)
		.addDescriptionLine(ChangeStatsComponent.getTooltip())
		.setIcon(ICON_TEXTURE)
		.build();
	
	/**
	 * Each of the six pushes targets a different attribute, so their order does not change the
	 * totals.
	 */
	public PerfectHumanPassive(AbilityCore<PerfectHumanPassive> core) {
		super(core);
		
		this.pushStaticAttribute(Attributes.field_233818_a_, HEALTH_MODIFIER);
		this.pushStaticAttribute(Attributes.field_233821_d_, MOVEMENT_SPEED_MODIFIER);
		this.pushStaticAttribute(Attributes.field_233823_f_, ATTACK_DAMAGE_MODIFIER);
		this.pushStaticAttribute(Attributes.field_233825_h_, ATTACK_SPEED_MODIFIER);
		this.pushStaticAttribute(Attributes.field_233826_i_, ARMOR_MODIFIER);
		this.pushStaticAttribute(Attributes.field_233827_j_, ARMOR_TOUGHNESS_MODIFIER);
		
		// This hook is the only place in this class that takes the pushed modifiers off the entity
		// again.
		this.addRemoveEvent(this::onRemove);
	}
	
	/**
	 * Relies on a CHANGE_STATS component being attached; when getComponent returns empty,
	 * ifPresent does nothing and no modifiers are removed.
	 */
	private void onRemove(LivingEntity entity, IAbility ability) {
		Optional<ChangeStatsComponent> statsComponent = this.getComponent(ModAbilityKeys.CHANGE_STATS);
		statsComponent.ifPresent(comp -> comp.removeModifiers(entity));
	}
	
	/**
	 * Returning the shared static predicate means every instance applies the same fruit test.
	 */
	@Override
	public Predicate<LivingEntity> getCheck() {
		return PERFECT_HUMAN_CHECK;
	}
	
}
