/*
 * Implements a toggled combat form that, while continuity runs, adds five attribute bonuses,
 * zeroes one damage source and turns quick double taps of movement input into dashes. A can-use
 * check charges players 50 Strain. The use event then stops every other equipped morph ability's
 * continuity and triggers this one with -1. Each tick charges 0.5 Strain and ends the form when
 * refused; otherwise it compares movement impulses with the previous tick's to detect presses. The
 * start event resets the per-instance press ticks, impulses and dash cooldown, and the end event
 * starts a 10-tick cooldown.
 */
package com.norroza.abilities.hito;

import com.norroza.data.StrainData;
import com.norroza.util.StrainHelper;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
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
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.AttributeHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Martial Form — Ability (toggle)
 * Peak-athlete transformation. Core tightens and stabilizes, limbs grow
 * proportioned for efficient striking. Best all-round combat mode.
 *
 * Strain meter support
 *
 * Stat package:
 *   +8 PUNCH_DAMAGE   +0.3 MOVEMENT_SPEED (multiply base)
 *   +0.2 ATTACK_SPEED +6 ARMOR  +0.8 JUMP_HEIGHT
 *
 * Double-tap movement keys for Soru dashes (×1.75).
 * Fall damage is negated while active.
 *
 * Activation cost: 50 Strain meter
 * Drain: 0.5 Strain/tick
 */
public class MartialFormAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "norroza", "martial_form",
            ImmutablePair.of("Balanced strength + speed. Core tightens and stabilizes. " +
                    "Limbs become proportioned for efficient striking. " +
                    "Essentially a peak-athlete transformation. Best all-round combat mode.", null));

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/martial_form.png");

    /**
     * Built before the modifiers below, which pass it in; the static field order guarantees that.
     */
    public static final AbilityCore<MartialFormAbility> INSTANCE = new AbilityCore.Builder<MartialFormAbility>(
            "Martial Form",
            AbilityCategory.DEVIL_FRUITS,
            MartialFormAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(10),
                    ContinuousComponent.getTooltip(),
                    ChangeStatsComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .build();

    /**
     * These modifiers share the MORPH_* UUIDs also used by HardeningAbility for strength, attack
     * speed and armor.
     */
    private static final AbilityAttributeModifier STRENGTH_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_STRENGTH_UUID, INSTANCE, "Martial Form Modifier", 8.0, AttributeModifier.Operation.ADDITION);

    private static final AbilityAttributeModifier SPEED_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_MOVEMENT_SPEED_UUID, INSTANCE, "Martial Form Modifier", 0.3, AttributeModifier.Operation.MULTIPLY_BASE);

    private static final AbilityAttributeModifier ATTACK_SPEED_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_ATTACK_SPEED_UUID, INSTANCE, "Martial Form Modifier", 0.2, AttributeModifier.Operation.ADDITION);

    private static final AbilityAttributeModifier ARMOR_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_ARMOR_UUID, INSTANCE, "Martial Form Modifier", 6, AttributeModifier.Operation.ADDITION);

    private static final AbilityAttributeModifier JUMP_BOOST_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_JUMP_BOOST_UUID, INSTANCE, "Martial Form Modifier", 0.8, AttributeModifier.Operation.ADDITION);

    /**
     * Both fields are assigned inside the addComponents call in the constructor, before any event
     * handler can read them.
     */
    protected final ContinuousComponent continuousComponent;
    protected final ChangeStatsComponent statsComponent;

    // ── Soru double-tap dash state ──
    private float lastForwardImpulse = 0;
    /**
     * Impulses from the previous handled tick. A press is a tick where an impulse moves into a
     * direction from zero or the other sign, so a held key counts as one press.
     */
    private float lastLeftImpulse    = 0;
    /**
     * Tick of the last press in each direction. The -20 start keeps the first press from dashing:
     * at tick 5 the gap is 25, beyond the 10-tick window.
     */
    private int   lastForwardPressTick  = -20;
    private int   lastBackwardPressTick = -20;
    private int   lastLeftPressTick     = -20;
    private int   lastRightPressTick    = -20;
    /**
     * Ticks left before another dash may fire. It counts down once per handled tick, so a dash at
     * tick 108 blocks further dashes until tick 118.
     */
    private int   soruCooldown          = 0;
    /**
     * A second press counts as a double tap when it lands at most 10 ticks after the first.
     * Presses at 100 and 110 dash, while presses at 100 and 111 do not, and the one at 111 becomes
     * the new first press.
     */
    private static final int DOUBLE_TAP_WINDOW = 10;
    private static final int SORU_COOLDOWN     = 10;

    // ── Fall damage negated when active ──
    private final DamageTakenComponent damageTakenComponent;

    // Strain meter
    private static final float STRAIN_ACTIVATION_COST = 50f;
    private static final float STRAIN_DRAIN_PER_TICK  = 0.5f;

    public MartialFormAbility(AbilityCore<MartialFormAbility> core) {
        super(core);
        this.isNew = true;

        // Negates fall damage while active
        this.damageTakenComponent = new DamageTakenComponent(this)
                .addOnAttackEvent(this::onDamageTaken);

        // The activation cost is spent inside the check itself, so 50 Strain is deducted whenever
        // the check lets the form start. A failed result carries no message; non-players and a
        // press that leaves the form always pass for free.
        this.addCanUseCheck((entity, ability) -> {
            if (entity instanceof PlayerEntity && !this.isContinuous()) {
                PlayerEntity player = (PlayerEntity) entity;
                StrainData strainData = StrainHelper.getStrainData(player);
                if (strainData.consumeMeter(player, STRAIN_ACTIVATION_COST)) {
                    return AbilityUseResult.success();
                }
                return AbilityUseResult.fail(null);
            }
            return AbilityUseResult.success();
        });

        // The damage, continuity and stats components are registered together. The two final
        // fields are assigned inside this argument list, so they can be used from the next
        // statement on.
        this.addComponents(
                damageTakenComponent,

                this.continuousComponent = new ContinuousComponent(this),
                this.statsComponent      = new ChangeStatsComponent(this));

        // The start event reseeds dash state, the tick event drains Strain and runs dashes, and
        // the end event starts the cooldown.
        this.continuousComponent.addStartEvent(this::startContinuityEvent);
        this.continuousComponent.addTickEvent(this::duringContinuityEvent);
        this.continuousComponent.addEndEvent(this::endContinuityEvent);

        // These bonuses follow continuity rather than a morph, so they drop as soon as the drain
        // stops the form.
        Predicate<LivingEntity> isActive = (entity) -> continuousComponent.isContinuous();

        this.statsComponent.addAttributeModifier(ModAttributes.PUNCH_DAMAGE,      STRENGTH_MODIFIER,     isActive);
        // This modifier is MULTIPLY_BASE, so 0.3 adds 30% of the base value of attribute
        // field_233821_d_. The other four add flat amounts.
        this.statsComponent.addAttributeModifier(Attributes.field_233821_d_,     SPEED_MODIFIER,        isActive);
        this.statsComponent.addAttributeModifier(Attributes.field_233825_h_,     ATTACK_SPEED_MODIFIER, isActive);
        this.statsComponent.addAttributeModifier(Attributes.field_233826_i_,     ARMOR_MODIFIER,        isActive);
        this.statsComponent.addAttributeModifier(ModAttributes.JUMP_HEIGHT,      JUMP_BOOST_MODIFIER,   isActive);

        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Stops the continuity of every other equipped morph ability so only one
     * form runs at a time, then triggers this form's continuity.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // A missing ability capability skips the loop, but this form is still triggered.
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        if (abilityData != null) {
            for (IAbility equippedAbility : abilityData.getEquippedAbilities()) {
                if (equippedAbility == this) continue;
                // Only abilities that have a morph component are considered. One with no
                // continuous component is left alone, because ifPresent does nothing on an empty
                // result.
                if (equippedAbility.hasComponent(ModAbilityKeys.MORPH)) {
                    equippedAbility.getComponent(ModAbilityKeys.CONTINUOUS).ifPresent((continuity) -> {
                        continuity.stopContinuity(entity);
                    });
                }
            }
        }
        // Start this form's continuity
        this.continuousComponent.triggerContinuity(entity, -1);
    }

    // ── Negate fall damage while active ──
    private float onDamageTaken(LivingEntity entity, IAbility ability, DamageSource damageSource, float damage) {
        // Matches the source by reference against DamageSource.field_76379_h. Any other source, or
        // this one while continuity is off, passes its damage through unchanged.
        if (this.continuousComponent.isContinuous() && damageSource == DamageSource.field_76379_h) {
            return 0.0F;
        }
        return damage;
    }

    private void startContinuityEvent(LivingEntity entity, IAbility ability) {
        IEntityStats stats = EntityStatsCapability.get(entity);
        // Seeding with the current impulses means a key already held when the form starts is not
        // read as a fresh press on the first tick.
        lastForwardImpulse = stats.getForwardImpulse();
        lastLeftImpulse    = stats.getLeftImpulse();
        soruCooldown       = 0;
        // Presses from an earlier run, or from before a respawn restarted the tick count, are forgotten
        lastForwardPressTick = lastBackwardPressTick = lastLeftPressTick = lastRightPressTick = -20;
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        // Returns early when entity.field_70170_p.field_72995_K is true. Strain, dash state and
        // the cooldown countdown only advance past this check.
        if (entity.field_70170_p.field_72995_K) return;
        if (!this.continuousComponent.isContinuous()) return;

        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            StrainData strainData = StrainHelper.getStrainData(player);
            // A refused charge stops the form and returns before dash handling, so that final tick
            // produces no dash.
            if (!strainData.consumeMeter(player, STRAIN_DRAIN_PER_TICK)) {
                this.continuousComponent.stopContinuity(entity);
                return;
            }
        }

        // Double-tap Soru dash
        IEntityStats stats = EntityStatsCapability.get(entity);
        handleSoruDashes(entity, stats);
    }

    /**
     * Double-tap directional dash. Handles all four cardinal directions:
     *   W W → forward burst
     *   S S → backward burst
     *   A A → strafe left
     *   D D → strafe right
     */
    private void handleSoruDashes(LivingEntity entity, IEntityStats stats) {
        // Decrement cooldown
        if (soruCooldown > 0) soruCooldown--;

        // The four directions come from the signs of two impulses: forward positive or negative,
        // and left negative or positive. Each sign is tracked as its own press with its own
        // last-press tick.
        float forward = stats.getForwardImpulse();
        float left    = stats.getLeftImpulse();
        int   tick    = entity.field_70173_aa;

        // Forward (W)
        if (forward > 0 && lastForwardImpulse <= 0) {
            // The press time is stored whether or not a dash fires, so a press blocked by the
            // cooldown still opens a new window. After a dash at 108, a tap at 115 is blocked with
            // 3 ticks left, but a tap at 120 is 5 ticks after 115 and dashes.
            if (tick - lastForwardPressTick <= DOUBLE_TAP_WINDOW && soruCooldown <= 0) {
                performSoruDash(entity, 0); // 0 = forward
                soruCooldown = SORU_COOLDOWN;
            }
            lastForwardPressTick = tick;
        }

        // Backward (S)
        if (forward < 0 && lastForwardImpulse >= 0) {
            // The previous impulse only has to be non-negative, so flipping straight from forward
            // to backward also counts as a backward press.
            if (tick - lastBackwardPressTick <= DOUBLE_TAP_WINDOW && soruCooldown <= 0) {
                performSoruDash(entity, 1); // 1 = backward
                soruCooldown = SORU_COOLDOWN;
            }
            lastBackwardPressTick = tick;
        }

        // Left (A)
        if (left < 0 && lastLeftImpulse >= 0) {
            if (tick - lastLeftPressTick <= DOUBLE_TAP_WINDOW && soruCooldown <= 0) {
                performSoruDash(entity, 2); // 2 = left strafe
                soruCooldown = SORU_COOLDOWN;
            }
            lastLeftPressTick = tick;
        }

        // Right (D)
        if (left > 0 && lastLeftImpulse <= 0) {
            if (tick - lastRightPressTick <= DOUBLE_TAP_WINDOW && soruCooldown <= 0) {
                performSoruDash(entity, 3); // 3 = right strafe
                soruCooldown = SORU_COOLDOWN;
            }
            lastRightPressTick = tick;
        }

        // Stored on every call, including ticks where a dash fired, so the next call compares
        // against this tick's input.
        lastForwardImpulse = forward;
        lastLeftImpulse    = left;
    }

    /**
     * Execute a Soru dash in the given direction with a ×1.75 horizontal multiplier.
     * direction: 0=forward(look), 1=backward, 2=strafe-left, 3=strafe-right
     */
    private void performSoruDash(LivingEntity entity, int direction) {
        Vector3d look = entity.func_70040_Z();
        Vector3d dash;

        switch (direction) {
            case 0: // forward
                // The two horizontal factors are 1.75. The factor on field_72448_b is 0.0 when
                // that component is zero or above, and 0.6 when it is below zero, so only then
                // does it carry into the dash.
                dash = look.func_216372_d(1.75, look.field_72448_b >= 0 ? 0.0 : 0.6, 1.75);
                break;
            case 1: // backward
                // Negates both 1.75 factors but keeps the same 0.0 or 0.6 rule on field_72448_b,
                // so that component is not flipped.
                dash = look.func_216372_d(-1.75, look.field_72448_b >= 0 ? 0.0 : 0.6, -1.75);
                break;
            case 2: { // strafe-left (perpendicular to look)
                // With p = field_72450_a and q = field_72449_c of look, (-q, 0, p) has a zero dot
                // product with look. For example, p = 0.6 and q = 0.8 give (-0.8, 0, 0.6); the
                // right strafe uses the negated vector.
                Vector3d left = new Vector3d(-look.field_72449_c, 0, look.field_72450_a).func_72432_b();
                dash = left.func_216372_d(1.75, 0.0, 1.75);
                break;
            }
            case 3: { // strafe-right
                Vector3d right = new Vector3d(look.field_72449_c, 0, -look.field_72450_a).func_72432_b();
                dash = right.func_216372_d(1.75, 0.0, 1.75);
                break;
            }
            // handleSoruDashes passes only 0 to 3, so this branch is never reached from there; any
            // other value falls back to the forward dash.
            default:
                dash = look.func_216372_d(1.75, look.field_72448_b >= 0 ? 0.0 : 0.6, 1.75);
                break;
        }

        // Reduce dash speed in water
        if (entity.func_70090_H()) {
            // Applied after the direction is chosen, so every direction gets the extra 0.2 factor
            // when func_70090_H is true. For example, a 1.75 factor becomes 0.35.
            dash = dash.func_216372_d(0.2, 0.2, 0.2);
        }

        AbilityHelper.setDeltaMovement(entity, dash);
        // VANISH lasts 5 ticks at amplifier 0 with both trailing flags false. The sound plays at
        // the entity's position at volume 2 and pitch 1.
        entity.func_195064_c(new EffectInstance(ModEffects.VANISH.get(), 5, 0, false, false));
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                ModSounds.TELEPORT_SFX.get(), SoundCategory.PLAYERS, 2f, 1f);
    }

    public void endContinuityEvent(LivingEntity entity, IAbility ability) {
        // Registered as the end event; the 10 ticks here match the CooldownComponent tooltip built
        // into INSTANCE.
        this.cooldownComponent.startCooldown(entity, 10);
    }
}
