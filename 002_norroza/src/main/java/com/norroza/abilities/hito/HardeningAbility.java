/*
 * Defines a morph ability that, while its morph is on, adds five flat attribute bonuses and drains
 * a per-player Strain meter each tick. Starting the form first passes a can-use check that charges
 * players 60 Strain. Once the form runs, the tick event charges 0.4 Strain per tick and ends
 * continuity the first time a charge is refused. The stat modifiers are gated on the morph
 * component rather than on continuity, so the bonuses follow the transformation that
 * getTransformation supplies.
 */
package com.norroza.abilities.hito;

import com.norroza.data.StrainData;
import com.norroza.init.ModMorphs;
import com.norroza.util.StrainHelper;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.MorphAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.AttributeHelper;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;

/**
 * Hardening — MorphAbility2
 * Creates a layer of skin, bone, and iron to harden the body.
 *
 * Strain meter support
 *
 * Stat package:
 *   +12 Punch Damage
 *   -0.3 Attack Speed
 *   +1.5 Attack Range
 *   +10 Armor
 *   +4 Toughness
 *
 * Activation cost: 60 Strain meter
 * Drain: 0.4 Strain/tick
 */
public class HardeningAbility extends MorphAbility2 {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "hardening",
            ImmutablePair.of("Creates a layer of skin, bone, and iron to harden the body. Enhanced defense and durability.", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/hardening.png");

    /**
     * Registry entry for the ability. Each modifier below passes it in, so it must be built before
     * them, which the static field order guarantees.
     */
    public static final AbilityCore<HardeningAbility> INSTANCE = new AbilityCore.Builder<HardeningAbility>(
            "Hardening", AbilityCategory.DEVIL_FRUITS, HardeningAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(10),
                    ContinuousComponent.getTooltip(),
                    ChangeStatsComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * Each modifier reuses a shared MORPH_* UUID from AttributeHelper and adds a flat amount.
     * MartialFormAbility uses the same UUIDs for its strength, attack speed and armor modifiers.
     */
    private static final AbilityAttributeModifier STRENGTH_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_STRENGTH_UUID, INSTANCE, "Hardening Modifier", 12.0, AttributeModifier.Operation.ADDITION);

    private static final AbilityAttributeModifier ATTACK_SPEED_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_ATTACK_SPEED_UUID, INSTANCE, "Hardening Modifier", -0.3, AttributeModifier.Operation.ADDITION);

    private static final AbilityAttributeModifier REACH_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_ATTACK_REACH_UUID, INSTANCE, "Hardening Reach Modifier", 1.5, AttributeModifier.Operation.ADDITION);

    private static final AbilityAttributeModifier ARMOR_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_ARMOR_UUID, INSTANCE, "Hardening Modifier", 10, AttributeModifier.Operation.ADDITION);

    private static final AbilityAttributeModifier TOUGHNESS_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_TOUGHNESS_UUID, INSTANCE, "Hardening Modifier", 4, AttributeModifier.Operation.ADDITION);

    // Strain meter constants
    private static final float STRAIN_ACTIVATION_COST = 60f;
    /**
     * Worked example: a player with 100 Strain pays 60 to start, and the remaining 40 covers 100
     * ticks of drain at 0.4 per tick.
     */
    private static final float STRAIN_DRAIN_PER_TICK = 0.4f;

    public HardeningAbility(AbilityCore<HardeningAbility> core) {
        super(core);

        // The activation cost is taken inside the can-use check, so every check that starts the
        // form spends 60 Strain on the spot. A player who is short keeps the meter untouched and
        // gets a failed result with no message. Non-player entities and a press that ends the form
        // skip the meter entirely.
        this.addCanUseCheck((entity, ability) -> {
            if (entity instanceof PlayerEntity && !this.continuousComponent.isContinuous()) {
                PlayerEntity player = (PlayerEntity) entity;
                StrainData strainData = StrainHelper.getStrainData(player);
                if (strainData.consumeMeter(player, STRAIN_ACTIVATION_COST)) {
                    return AbilityUseResult.success();
                }
                return AbilityUseResult.fail(null);
            }
            return AbilityUseResult.success();
        });

        // Only the tick event is attached here; the continuous, stats and morph components used in
        // this constructor come from MorphAbility2.
        this.continuousComponent.addTickEvent(this::duringContinuityEvent);

        // Bonuses apply while morphComponent reports a morph, not merely while continuity runs.
        // The tick handler checks the same condition before spending Strain.
        Predicate<LivingEntity> isActive = (entity) -> morphComponent.isMorphed();

        // Each attribute is paired with one modifier above and the same predicate, so all five
        // bonuses switch on and off together.
        this.statsComponent.addAttributeModifier(ModAttributes.PUNCH_DAMAGE, STRENGTH_MODIFIER, isActive);
        this.statsComponent.addAttributeModifier(Attributes.field_233825_h_, ATTACK_SPEED_MODIFIER, isActive);
        this.statsComponent.addAttributeModifier(ModAttributes.ATTACK_RANGE, REACH_MODIFIER, isActive);
        this.statsComponent.addAttributeModifier(Attributes.field_233826_i_, ARMOR_MODIFIER, isActive);
        this.statsComponent.addAttributeModifier(ModAttributes.TOUGHNESS,   TOUGHNESS_MODIFIER, isActive);
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        // Returns before spending anything when entity.field_70170_p.field_72995_K is true or the
        // morph is off, so Strain is charged only past both checks.
        if (entity.field_70170_p.field_72995_K) return;
        if (!morphComponent.isMorphed()) return;

        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            StrainData strainData = StrainHelper.getStrainData(player);
            // A refused charge stops continuity at once. Non-players skip this block entirely, so
            // they hold the form with no drain.
            if (!strainData.consumeMeter(player, STRAIN_DRAIN_PER_TICK)) {
                this.continuousComponent.stopContinuity(entity);
            }
        }
    }

    /**
     * Supplies the morph shown while the form is on, fetched from the ModMorphs registry object on
     * each call.
     */
    @Override
    public MorphInfo getTransformation() {
        return ModMorphs.HARDENING.get();
    }
}
