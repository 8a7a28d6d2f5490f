/*
 * Toggles a form that runs on a player's strain meter. Entering the form costs 30 strain, paid
 * inside the can-use check, and each tick event drains 0.3 more; when a drain fails, the form
 * stops. Before starting, the use handler stops the continuous state of every other equipped
 * ability that has a morph component. While continuous, the stats component applies attack speed,
 * movement speed and attack range modifiers. When the continuous state ends, the end event starts
 * a 10-tick cooldown. Entities that are not players pay no strain.
 */
package com.norroza.abilities.hito;

import com.norroza.data.StrainData;
import com.norroza.util.StrainHelper;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.AttributeHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;

public class AnalystFormAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "analyst_form",
        Pair.of("Heightened pattern recognition, faster reflexive decision-making, and sharper sensory" +
                    " integration. Grants tactical focus and improved fine motor control.", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/analyst_form.png");

    public static final AbilityCore<AnalystFormAbility> INSTANCE = new AbilityCore.Builder<>("Analyst Form", AbilityCategory.DEVIL_FRUITS, AnalystFormAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(10),
                    ContinuousComponent.getTooltip(),
                    ChangeStatsComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * A flat +0.3. The movement modifier below uses MULTIPLY_BASE instead, so its 0.15 adds 15% of
     * the base value: a base of 0.1 gains 0.015.
     */
    private static final AbilityAttributeModifier ATTACK_SPEED_MODIFIER = new AbilityAttributeModifier(AttributeHelper.MORPH_ATTACK_SPEED_UUID, INSTANCE,
            "Analyst Form Modifier", 0.3D, AttributeModifier.Operation.ADDITION);

    private static final AbilityAttributeModifier MOVEMENT_SPEED_MODIFIER = new AbilityAttributeModifier(AttributeHelper.MORPH_MOVEMENT_SPEED_UUID, INSTANCE,
            "Analyst Form Modifier", 0.15D, AttributeModifier.Operation.MULTIPLY_BASE);

    /**
     * A flat +1 to ModAttributes.ATTACK_RANGE while the form is active.
     */
    private static final AbilityAttributeModifier REACH_MODIFIER = new AbilityAttributeModifier(AttributeHelper.MORPH_ATTACK_REACH_UUID, INSTANCE,
            "Analyst Form Reach Modifier", 1.0D, AttributeModifier.Operation.ADDITION);

    /**
     * The activation cost is paid once. The drain is paid each tick, and at 0.3 per tick it
     * matches one activation cost after 100 ticks.
     */
    private static final float STRAIN_ACTIVATION_COST = 30.0f;
    private static final float STRAIN_DRAIN_PER_TICK = 0.3f;

    protected final ContinuousComponent continuousComponent;
    protected final ChangeStatsComponent statsComponent;

    public AnalystFormAbility(AbilityCore<AnalystFormAbility> core) {
        super(core);

        this.continuousComponent = new ContinuousComponent(this);
        this.statsComponent = new ChangeStatsComponent(this);

        this.isNew = true;

        this.addComponents(this.continuousComponent, this.statsComponent);

        // Strain is charged inside the can-use check, so a passing check has already spent the
        // cost; non-players and a press that leaves the form skip strain and always pass.
        this.addCanUseCheck((entity, ability) -> {
            if (entity instanceof PlayerEntity && !this.continuousComponent.isContinuous()) {
                PlayerEntity player = (PlayerEntity) entity;
                StrainData strainData = StrainHelper.getStrainData(player);

                // Only a false return from consumeMeter blocks the use, through
                // AbilityUseResult.fail with a null argument.
                if (!strainData.consumeMeter(player, STRAIN_ACTIVATION_COST)) {
                    return AbilityUseResult.fail(null);
                }
            }
            return AbilityUseResult.success();
        });

        // The tick and end handlers hang off the continuous component, so they follow its state
        // and not the use event.
        this.continuousComponent.addTickEvent(this::duringContinuityEvent);
        this.continuousComponent.addEndEvent(this::endContinuityEvent);

        Predicate<LivingEntity> isActive = (entity) -> this.continuousComponent.isContinuous();

        // The attributes are referenced by their field names as they stand. All three modifiers
        // share the one isActive predicate.
        this.statsComponent.addAttributeModifier(Attributes.field_233825_h_, ATTACK_SPEED_MODIFIER, isActive);
        this.statsComponent.addAttributeModifier(Attributes.field_233821_d_, MOVEMENT_SPEED_MODIFIER, isActive);
        this.statsComponent.addAttributeModifier(ModAttributes.ATTACK_RANGE, REACH_MODIFIER, isActive);

        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // When the capability lookup yields null, the sweep of other abilities is skipped but the
        // form still starts.
        IAbilityData abilityData = AbilityDataCapability.get(entity);

        // End any other active morph ability before entering this form
        if (abilityData != null) {
            abilityData.getEquippedAbilities().forEach(a -> {
                // Skips this ability and any ability without a MORPH component. An ability without
                // a CONTINUOUS component gives an empty Optional and is left untouched.
                if (a == this) return;
                if (!a.hasComponent(ModAbilityKeys.MORPH)) return;

                a.getComponent(ModAbilityKeys.CONTINUOUS).ifPresent(c -> c.stopContinuity(entity));
            });
        }

        this.continuousComponent.triggerContinuity(entity, -1);
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        // Returns early when entity.field_70170_p.field_72995_K is true, so strain is drained only
        // where that flag is false.
        if (entity.field_70170_p.field_72995_K) return;

        if (!this.continuousComponent.isContinuous()) return;

        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            StrainData strainData = StrainHelper.getStrainData(player);

            // A false return from consumeMeter stops the form. Non-players never reach this
            // branch, so they drain nothing.
            if (!strainData.consumeMeter(player, STRAIN_DRAIN_PER_TICK)) {
                this.continuousComponent.stopContinuity(entity);
            }
        }
    }

    public void endContinuityEvent(LivingEntity entity, IAbility ability) {
        // Starts a 10-tick cooldown through the inherited cooldownComponent, the same 10 that
        // CooldownComponent.getTooltip shows in INSTANCE.
        this.cooldownComponent.startCooldown(entity, 10);
    }
}
