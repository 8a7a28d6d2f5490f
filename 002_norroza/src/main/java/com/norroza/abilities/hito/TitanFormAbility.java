/*
 * Defines a morph ability that, while the user is morphed, adds flat bonuses to five stats and
 * cuts movement speed. The constructor registers six modifiers with the inherited stats component.
 * Each modifier is paired with one predicate that reads the inherited morph component, so the
 * bonuses apply only while the morph is on. The three overrides supply the morph to apply, the
 * hold time and the cooldown. Every modifier takes the static INSTANCE core, and Java runs static
 * initialisers in text order, so the modifier fields must stay declared below INSTANCE or they
 * would receive null.
 */
package com.norroza.abilities.hito;

import com.norroza.init.ModMorphs;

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
import xyz.pixelatedw.mineminenomi.init.ModAttributes;

/**
 * Titan Form morph: boosts strength, armor, toughness, fall resistance and reach
 * while morphed, at the cost of movement speed.
 */
public class TitanFormAbility extends MorphAbility2 {

    /**
     * Built at class load, before INSTANCE below, so the builder's addDescriptionLine receives a
     * filled array.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "norroza", "titan_form",
            ImmutablePair.of("Full-body gigantism and muscle expansion. Unmatched raw power and durability. Reach extends, legs and arms scale proportionally. Pain tolerance increases. Adrenal endocrine output spikes.", null)
    );

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/titan_form.png");

    /**
     * The advanced tooltip shows a cooldown of 5000, a separate literal from the one
     * getCooldownTicks returns, so change both together to keep the tooltip accurate.
     */
    public static final AbilityCore<TitanFormAbility> INSTANCE = new AbilityCore.Builder<>(
            "Titan Form",
            AbilityCategory.DEVIL_FRUITS,
            TitanFormAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(5000.0f),
                    ContinuousComponent.getTooltip(),
                    ChangeStatsComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * ADDITION modifiers add their amount straight to the attribute value, so the morph grants +25
     * here, +15, +8 and +15 on the next three, and +5 reach. Each field uses its own MORPH_* UUID
     * constant from AttributeHelper.
     */
    private static final AbilityAttributeModifier STRENGTH_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_STRENGTH_UUID, INSTANCE, "Titan Form Modifier", 25.0, AttributeModifier.Operation.ADDITION);
    private static final AbilityAttributeModifier ARMOR_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_ARMOR_UUID, INSTANCE, "Titan Form Modifier", 15.0, AttributeModifier.Operation.ADDITION);
    private static final AbilityAttributeModifier TOUGHNESS_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_TOUGHNESS_UUID, INSTANCE, "Titan Form Modifier", 8.0, AttributeModifier.Operation.ADDITION);
    private static final AbilityAttributeModifier FALL_RESISTANCE_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_FALL_RESISTANCE_UUID, INSTANCE, "Titan Form Modifier", 15.0, AttributeModifier.Operation.ADDITION);
    private static final AbilityAttributeModifier REACH_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_ATTACK_REACH_UUID, INSTANCE, "Titan Form Reach Modifier", 5.0, AttributeModifier.Operation.ADDITION);
    /**
     * MULTIPLY_BASE adds base times amount, so -0.4 removes 40% of the base: a base speed of 0.1
     * with no other modifiers ends at 0.1 + 0.1 × -0.4 = 0.06.
     */
    private static final AbilityAttributeModifier SPEED_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_MOVEMENT_SPEED_UUID, INSTANCE, "Titan Form Modifier", -0.4, AttributeModifier.Operation.MULTIPLY_BASE);

    public TitanFormAbility(AbilityCore<TitanFormAbility> core) {
        super(core);
        // The predicate ignores the entity it is given and reads this instance's morph state, so
        // every modifier follows whether this ability's morph is active.
        Predicate<LivingEntity> isActive = (entity) -> this.morphComponent.isMorphed();
        this.statsComponent.addAttributeModifier(ModAttributes.PUNCH_DAMAGE, STRENGTH_MODIFIER, isActive);
        this.statsComponent.addAttributeModifier(Attributes.field_233826_i_,  ARMOR_MODIFIER, isActive);
        this.statsComponent.addAttributeModifier(ModAttributes.TOUGHNESS, TOUGHNESS_MODIFIER, isActive);
        this.statsComponent.addAttributeModifier(ModAttributes.FALL_RESISTANCE, FALL_RESISTANCE_MODIFIER, isActive);
        this.statsComponent.addAttributeModifier(ModAttributes.ATTACK_RANGE, REACH_MODIFIER, isActive);
        this.statsComponent.addAttributeModifier(Attributes.field_233821_d_, SPEED_MODIFIER, isActive);
    }

    @Override
    public MorphInfo getTransformation() {
        return ModMorphs.TITAN_FORM.get();
    }

    @Override
    public float getContinuityHoldTime() {
        return 1200f;
    }

    @Override
    public float getCooldownTicks() {
        // Keep equal to the 5000 passed to CooldownComponent.getTooltip on INSTANCE.
        return 5000f;
    }
}
