/*
 * Toggles a sprint form that, while active, raises movement speed, jump height and step height,
 * drains a strain meter every tick and lets the player skim over water and lava. Entering costs a
 * one-off strain payment inside a can-use check; the use event stops other equipped MORPH
 * abilities and starts the continuous component, whose tick event drains strain and whose end
 * event starts the cooldown. The stat modifiers are tied to the continuous component's state
 * through one shared predicate, so they follow the form on and off. Strain is spent only for
 * players, through StrainHelper and StrainData; other entities use the form without any strain
 * cost.
 */
package com.norroza.abilities.hito;

import com.norroza.data.StrainData;
import com.norroza.util.StrainHelper;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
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

public class SprinterFormAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "sprinter_form",
        Pair.of("Lower body musculature increases. Tendons stiffen; stride length increases. Dramatically improves acceleration, max sprint speed, and jump height.", null));
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/sprinter_form.png");

    public static final AbilityCore<SprinterFormAbility> INSTANCE = new AbilityCore.Builder<SprinterFormAbility>("Sprinter Form", AbilityCategory.DEVIL_FRUITS, SprinterFormAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(10), ContinuousComponent.getTooltip(), ChangeStatsComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .build();

    // ── Modifiers
    private static final AbilityAttributeModifier SPEED_MODIFIER =
            new AbilityAttributeModifier(AttributeHelper.MORPH_MOVEMENT_SPEED_UUID, INSTANCE,
                    "Sprinter Form Modifier", 1.6D, AttributeModifier.Operation.MULTIPLY_BASE); // +160% base speed

    /**
     * ADDITION, so the 2.2 here and the 1.5 below are added straight onto
     * ModAttributes.JUMP_HEIGHT and ModAttributes.STEP_HEIGHT.
     */
    private static final AbilityAttributeModifier JUMP_BOOST_MODIFIER =
            new AbilityAttributeModifier(AttributeHelper.MORPH_JUMP_BOOST_UUID, INSTANCE,
                    "Sprinter Form Modifier", 2.2D, AttributeModifier.Operation.ADDITION); // High jump

    private static final AbilityAttributeModifier STEP_HEIGHT_MODIFIER =
            new AbilityAttributeModifier(AttributeHelper.MORPH_STEP_HEIGHT_UUID, INSTANCE,
                    "Sprinter Form Modifier", 1.5D, AttributeModifier.Operation.ADDITION);

    // ── Strain costs
    private static final float STRAIN_ACTIVATION_COST = 40.0F; // Cost to activate
    /**
     * Charged once per tick by duringContinuityEvent; a player left with 60 strain after paying
     * the 40 can hold the form for 60 / 0.8 = 75 ticks, if nothing refills the meter meanwhile,
     * before consumeMeter refuses and the form stops.
     */
    private static final float STRAIN_DRAIN_PER_TICK  = 0.8F;  // Drain while active

    /**
     * Kept as fields because the can-use check, the tick event and the stat predicate all read the
     * continuous state directly.
     */
    protected final ContinuousComponent continuousComponent;
    protected final ChangeStatsComponent statsComponent;

    public SprinterFormAbility(AbilityCore<SprinterFormAbility> core) {
        super(core);

        this.isNew = true;

        // Strain check for activation; a press that leaves the form is free
        this.addCanUseCheck((entity, ability) -> {
            // isContinuous() true means this press is ending an active form; otherwise
            // consumeMeter deducts the 40 inside the check itself, so the cost is already paid
            // when the use event runs, and a false return blocks the use.
            if (entity instanceof PlayerEntity && !this.isContinuous()) {
                PlayerEntity player = (PlayerEntity) entity;
                StrainData strainData = StrainHelper.getStrainData(player);
                if (!strainData.consumeMeter(player, STRAIN_ACTIVATION_COST)) {
                    return AbilityUseResult.fail(null);
                }
            }
            return AbilityUseResult.success();
        });

        // The components must exist before the tick and end events and the stat predicate are
        // attached to them.
        this.continuousComponent = new ContinuousComponent(this);
        this.statsComponent = new ChangeStatsComponent(this);
        this.addComponents(continuousComponent, statsComponent);

        this.continuousComponent.addTickEvent(this::duringContinuityEvent);
        this.continuousComponent.addEndEvent(this::endContinuityEvent);

        // Apply attribute modifiers only while continuous is active
        Predicate<LivingEntity> isActive = (entity) -> continuousComponent.isContinuous();
        this.statsComponent.addAttributeModifier(Attributes.field_233821_d_, SPEED_MODIFIER, isActive);
        this.statsComponent.addAttributeModifier(ModAttributes.JUMP_HEIGHT, JUMP_BOOST_MODIFIER, isActive);
        this.statsComponent.addAttributeModifier(ModAttributes.STEP_HEIGHT, STEP_HEIGHT_MODIFIER, isActive);

        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Skips itself and any ability without a MORPH component, then asks each remaining one's
     * CONTINUOUS component, when it has one, to stop; MORPH abilities without a CONTINUOUS
     * component are left alone.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Stop competing MORPH-tagged continuous abilities
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        if (abilityData != null) {
            for (IAbility ab : abilityData.getEquippedAbilities()) {
                if (ab == this || !ab.hasComponent(ModAbilityKeys.MORPH)) continue;
                ab.getComponent(ModAbilityKeys.CONTINUOUS).ifPresent(comp -> comp.stopContinuity(entity));
            }
        }

        // Started after the loop, so the other forms have already been told to stop when this one
        // begins.
        this.continuousComponent.triggerContinuity(entity, -1.0F);
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        // Nothing below runs while field_72995_K on the entity's world is true; the isContinuous
        // guard keeps a tick that arrives after the form has ended from charging strain.
        if (entity.field_70170_p.field_72995_K) return;
        if (!continuousComponent.isContinuous()) return;

        // Drain strain while active
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            StrainData strainData = StrainHelper.getStrainData(player);

            // A failed payment ends the form through stopContinuity rather than letting it run
            // unpaid; the return also skips surface running on that tick.
            if (!strainData.consumeMeter(player, STRAIN_DRAIN_PER_TICK)) {
                continuousComponent.stopContinuity(entity);
                return;
            }

            // Reached only for players, and only once this tick's strain has been paid.
            handleSurfaceRunning(player);
        }
    }
    // Lets a fast-moving, non-sneaking player run across water and lava surfaces
    private void handleSurfaceRunning(PlayerEntity player) {
        // No surface running at all while func_225608_bj_() returns true.
        if (player.func_225608_bj_()) return;

        Vector3d motion = player.func_213322_ci();
        // Squared speed is compared with a squared threshold to avoid a square root: 0.0625 is
        // 0.25², so motion (0.2, y, 0.1) gives 0.05 and is too slow, while (0.3, y, 0.1) gives
        // 0.10 and passes.
        double horizontalSpeedSqr = motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c;

        if (horizontalSpeedSqr < 0.0625) return;

        // Upward motion is never touched, so only level or falling movement is caught by the
        // surface check.
        if (motion.field_72448_b <= 0.0) {
            // Samples 0.2 below the feet: at y = 64.0 that is 63.8, which BlockPos floors to block
            // 63, the block directly underfoot.
            BlockPos posBelow = new BlockPos(player.func_226277_ct_(), player.func_226278_cu_() - 0.2, player.func_226281_cx_());

            boolean isAboveWater = player.field_70170_p.func_204610_c(posBelow).func_206884_a(FluidTags.field_206959_a);
            boolean isAboveLava = player.field_70170_p.func_204610_c(posBelow).func_206884_a(FluidTags.field_206960_b);

            if (isAboveWater || isAboveLava) {
                // Keeps the horizontal motion and zeroes the vertical part so the player stays
                // level on the fluid, then resets field_70143_R to 0 and passes true to
                // func_230245_c_, on every tick this holds.
                player.func_213293_j(motion.field_72450_a, 0.0, motion.field_72449_c);
                player.field_70143_R = 0.0F;
                player.func_230245_c_(true);
            }
        }
    }

    /**
     * Runs as the continuous component's end event, including after the strain-exhaustion stop
     * above; the 10.0F matches the CooldownComponent.getTooltip(10) shown in the description.
     */
    public void endContinuityEvent(LivingEntity entity, IAbility ability) {
        cooldownComponent.startCooldown(entity, 10.0F); // Start cooldown once the form ends
    }
}
