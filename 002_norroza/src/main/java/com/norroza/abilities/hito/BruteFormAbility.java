/*
 * Defines a morph-based form on top of MorphAbility2. The inherited morphComponent and
 * statsComponent do the work; this class adds five attribute modifiers and three overrides that
 * give the morph, the hold time and the cooldown. Every modifier is gated on
 * morphComponent.isMorphed(), so the stat changes follow the transformation rather than a separate
 * toggle.
 */
package com.norroza.abilities.hito;

import com.norroza.init.ModMorphs;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.Pair;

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

public class BruteFormAbility extends MorphAbility2 {
        private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza",
                        "brute_form",
                        Pair.of("Major hypertrophy in upper body. Increased bone density. Grip strength spikes. " +
                                        "Punching force and grappling ability multiply.", null));

        private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza",
                        "textures/abilities/brute_form.png");

        /**
         * The 600 in the cooldown tooltip must stay in step with getCooldownTicks below, or
         * players see a cooldown different from the one actually used.
         */
        public static final AbilityCore<BruteFormAbility> INSTANCE = new AbilityCore.Builder<>("Brute Form",
                        AbilityCategory.DEVIL_FRUITS, BruteFormAbility::new)
                        .addDescriptionLine(DESCRIPTION)
                        .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(600),
                                        ContinuousComponent.getTooltip(),
                                        ChangeStatsComponent.getTooltip())
                        .setIcon(ICON_TEXTURE)
                        .build();

        /**
         * Applied as a flat +15 to ModAttributes.PUNCH_DAMAGE. The armor (+8) and toughness (+4)
         * modifiers below are flat additions as well.
         */
        private static final AbilityAttributeModifier STRENGTH_MODIFIER = new AbilityAttributeModifier(
                        AttributeHelper.MORPH_STRENGTH_UUID, INSTANCE,
                        "Brute Form Modifier", 15D, AttributeModifier.Operation.ADDITION);

        private static final AbilityAttributeModifier ARMOR_MODIFIER = new AbilityAttributeModifier(
                        AttributeHelper.MORPH_ARMOR_UUID, INSTANCE,
                        "Brute Form Modifier", 8D, AttributeModifier.Operation.ADDITION);

        private static final AbilityAttributeModifier TOUGHNESS_MODIFIER = new AbilityAttributeModifier(
                        AttributeHelper.MORPH_TOUGHNESS_UUID, INSTANCE,
                        "Brute Form Modifier", 4D, AttributeModifier.Operation.ADDITION);

        /**
         * The only negative modifier. MULTIPLY_BASE with -0.3 removes 30% of the base, so a base
         * of 0.1 becomes 0.07 when no other modifiers apply.
         */
        private static final AbilityAttributeModifier SPEED_MODIFIER = new AbilityAttributeModifier(
                        AttributeHelper.MORPH_MOVEMENT_SPEED_UUID, INSTANCE,
                        "Brute Form Modifier", -0.3D, AttributeModifier.Operation.MULTIPLY_BASE);

        /**
         * A flat +2 to ModAttributes.ATTACK_RANGE, twice the +1 the analyst form gives the same
         * attribute.
         */
        private static final AbilityAttributeModifier REACH_MODIFIER = new AbilityAttributeModifier(
                        AttributeHelper.MORPH_ATTACK_REACH_UUID, INSTANCE,
                        "Brute Form Reach Modifier", 2.0D, AttributeModifier.Operation.ADDITION);

        public BruteFormAbility(AbilityCore<BruteFormAbility> core) {
                super(core);

                // Reads the inherited morph component and ignores its entity argument, so all five
                // modifiers are gated on the morphed state alone.
                Predicate<LivingEntity> isActive = (entity) -> this.morphComponent.isMorphed();

                // Each call pairs one attribute with its modifier. All five use the same
                // predicate, so they switch on and off together.
                this.statsComponent.addAttributeModifier(ModAttributes.PUNCH_DAMAGE, STRENGTH_MODIFIER, isActive);
                this.statsComponent.addAttributeModifier(Attributes.field_233826_i_, ARMOR_MODIFIER, isActive);
                this.statsComponent.addAttributeModifier(ModAttributes.TOUGHNESS, TOUGHNESS_MODIFIER, isActive);
                this.statsComponent.addAttributeModifier(Attributes.field_233821_d_, SPEED_MODIFIER, isActive);
                this.statsComponent.addAttributeModifier(ModAttributes.ATTACK_RANGE, REACH_MODIFIER, isActive);
        }

        @Override
        public MorphInfo getTransformation() {
                return ModMorphs.BRUTE_FORM.get();
        }

        @Override
        public float getContinuityHoldTime() {
                return 1200.0F;
        }

        @Override
        public float getCooldownTicks() {
                return 600.0F;
        }
}
