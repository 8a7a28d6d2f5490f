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
import net.minecraftforge.common.ForgeMod;

import org.apache.commons.lang3.tuple.Pair;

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

/**
 * Leopard Awakening Heavy - A continuous awakening ability used while in Leopard Heavy Point form
 *
 * Unlocks when:
 * - Player is eating the Neko Neko no Mi Leopard
 * - Player has awakened the fruit
 * - Player has unlocked Leopard Heavy Point
 * - Leopard awakening is enabled in the config
 *
 * Features:
 * - Stat boosts while active (speed, armor, strength, jump, reach, toughness, fall resistance)
 * - Uptime and cooldown scale with doriki
 * - Double-tap movement keys for Soru-style dashes
 */
public class LeopardAwakeningHeavyAbility extends Ability {

    // ========== DESCRIPTION ==========
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "leopard_awakening_heavy",
        Pair.of("The awakened form of Leopard Heavy Point, granting enhanced strength and durability.", null)
    );

    // ========== BASE STATS (before doriki scaling) ==========
    private static final float BASE_UPTIME = 1200.0F;     // Base 60 seconds (1200 ticks) at doriki 0
    private static final float BASE_COOLDOWN = 1200.0F;   // Base cooldown at doriki 0

    // ========== DORIKI SCALING ==========
    private static final double DORIKI_SCALE_FACTOR = 5000.0;

    // ========== APPEARANCE ==========
    private static final Color COLOR = WyHelper.hexToRGB("#4B008230");  // Dark purple awakening color
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/awakened_leopard_heavy_point.png");

    // ========== CORE ==========
    public static final AbilityCore<LeopardAwakeningHeavyAbility> INSTANCE = new AbilityCore.Builder<>(
            "Leopard Awakening Heavy",
            AbilityCategory.DEVIL_FRUITS,
            LeopardAwakeningHeavyAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(0, BASE_COOLDOWN),
                    ContinuousComponent.getTooltip(BASE_UPTIME),
                    ChangeStatsComponent.getTooltip(),
                    RequireMorphComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .setUnlockCheck(LeopardAwakeningHeavyAbility::canUnlock)
            .build();

    // ========== OVERLAY ==========
    private static final AbilityOverlay OVERLAY = new AbilityOverlay.Builder()
            .setColor(COLOR)
            .setRenderType(AbilityOverlay.RenderType.ENERGY)
            .build();

    // ========== ATTRIBUTE MODIFIERS ==========
    private static final AbilityAttributeModifier SPEED_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_MOVEMENT_SPEED_UUID, INSTANCE, "Leopard Awakening Heavy Speed Modifier",
            0.80D, AttributeModifier.Operation.MULTIPLY_BASE);  // +80% speed

    private static final AbilityAttributeModifier ARMOR_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_ARMOR_UUID, INSTANCE, "Leopard Awakening Heavy Armor Modifier",
            8.0D, AttributeModifier.Operation.ADDITION);  // +8 armor

    private static final AbilityAttributeModifier STRENGTH_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_STRENGTH_UUID, INSTANCE, "Leopard Awakening Heavy Strength Modifier",
            18.0D, AttributeModifier.Operation.ADDITION);  // +18 strength

    private static final AbilityAttributeModifier ATTACK_SPEED_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_ATTACK_SPEED_UUID, INSTANCE, "Leopard Awakening Heavy Attack Speed Modifier",
            0.0D, AttributeModifier.Operation.ADDITION);  // No attack speed boost for heavy

    private static final AbilityAttributeModifier JUMP_BOOST_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_JUMP_BOOST_UUID, INSTANCE, "Leopard Awakening Heavy Jump Modifier",
            2.5D, AttributeModifier.Operation.ADDITION);  // +2.5 jump height

    private static final AbilityAttributeModifier REACH_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_ATTACK_REACH_UUID, INSTANCE, "Leopard Awakening Heavy Reach Modifier",
            1.0D, AttributeModifier.Operation.ADDITION);  // +1 block

    private static final AbilityAttributeModifier TOUGHNESS_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_TOUGHNESS_UUID, INSTANCE, "Leopard Awakening Heavy Toughness Modifier",
            4.0D, AttributeModifier.Operation.ADDITION);  // +4 toughness

    private static final AbilityAttributeModifier FALL_RESISTANCE_MODIFIER = new AbilityAttributeModifier(
            AttributeHelper.MORPH_FALL_RESISTANCE_UUID, INSTANCE, "Leopard Awakening Heavy Fall Resistance Modifier",
            10.0D, AttributeModifier.Operation.ADDITION);  // +10 fall resistance

    // ========== COMPONENTS ==========
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this, true)
            .addStartEvent(this::startContinuityEvent)
            .addTickEvent(this::duringContinuityEvent)
            .addEndEvent(this::endContinuityEvent);

    private final ChangeStatsComponent changeStatsComponent = new ChangeStatsComponent(this);

    private final SkinOverlayComponent skinOverlayComponent = new SkinOverlayComponent(this, OVERLAY);

    private final RequireMorphComponent requireMorphComponent = new RequireMorphComponent(this, ModMorphs.LEOPARD_HEAVY.get());

    // ========== INPUT TRACKING FOR SORU DASHES ==========
    private float lastForwardImpulse = 0;
    private float lastLeftImpulse = 0;
    private boolean lastSneaking = false;
    /**
     * Starting at -20 means the first press after spawning can never count as a double tap. Entity
     * tick counts start at 0, so the gap is at least 20, which exceeds the window of 10.
     */
    private int lastForwardPressTick = -20;
    private int lastBackwardPressTick = -20;
    private int lastLeftPressTick = -20;
    private int lastRightPressTick = -20;
    private int lastDownPressTick = -20;
    private int soruCooldown = 0;
    /**
     * The window is inclusive. A second rising edge up to 10 ticks after the first one triggers a
     * dash.
     */
    private static final int DOUBLE_TAP_WINDOW = 10;
    /**
     * This is counted down once per server tick of the active ability, so dashes are at least 10
     * ticks apart.
     */
    private static final int SORU_COOLDOWN = 10;

    public LeopardAwakeningHeavyAbility(AbilityCore<LeopardAwakeningHeavyAbility> core) {
        super(core);
        this.isNew = true;

        this.addComponents(continuousComponent, changeStatsComponent, skinOverlayComponent, requireMorphComponent);

        // Stat modifiers only apply while the ability is active
        Predicate<LivingEntity> isActive = (entity) -> this.continuousComponent.isContinuous();
        // Every modifier is gated by the same predicate. Modifiers stay inert whenever the
        // continuous component is not running, even while the component still holds them.
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233821_d_, SPEED_MODIFIER, isActive);
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233826_i_, ARMOR_MODIFIER, isActive);
        this.changeStatsComponent.addAttributeModifier(ModAttributes.PUNCH_DAMAGE, STRENGTH_MODIFIER, isActive);
        // A zero addition is still registered, so the attack-speed modifier UUID is occupied while
        // active.
        this.changeStatsComponent.addAttributeModifier(Attributes.field_233825_h_, ATTACK_SPEED_MODIFIER, isActive);
        this.changeStatsComponent.addAttributeModifier(ModAttributes.JUMP_HEIGHT, JUMP_BOOST_MODIFIER, isActive);
        this.changeStatsComponent.addAttributeModifier(ForgeMod.REACH_DISTANCE, REACH_MODIFIER, isActive);
        // The same modifier object is registered on both reach attributes, so both gain +1 from
        // one definition.
        this.changeStatsComponent.addAttributeModifier(ModAttributes.ATTACK_RANGE, REACH_MODIFIER, isActive);
        this.changeStatsComponent.addAttributeModifier(ModAttributes.TOUGHNESS, TOUGHNESS_MODIFIER, isActive);
        this.changeStatsComponent.addAttributeModifier(ModAttributes.FALL_RESISTANCE, FALL_RESISTANCE_MODIFIER, isActive);

        // Can only be used in morph form
        this.addCanUseCheck((entity, ability) -> AbilityHelper.canUseMorphAbility(entity, this, ModMorphs.LEOPARD_HEAVY.get()));
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        // Calculate effective uptime based on player's doriki
        // Scales linearly from 0 to 5000 doriki
        IEntityStats stats = EntityStatsCapability.get(entity);
        double doriki = stats.getDoriki();
        
        // The threshold is inclusive, so exactly 5000 doriki already removes the time limit.
        if (doriki >= DORIKI_SCALE_FACTOR) {
            // At 5000+ doriki, ability has no time limit
            this.continuousComponent.triggerContinuity(entity, -1);
        } else {
            // Scale uptime based on doriki: uptime = BASE_UPTIME + (doriki / 5000) * BASE_UPTIME
            // This means: 0 doriki = 1200 ticks (60s), approaching 2400 ticks (120s) near 5000 doriki
            float effectiveUptime = (float) (BASE_UPTIME + (doriki / DORIKI_SCALE_FACTOR) * BASE_UPTIME);
            this.continuousComponent.triggerContinuity(entity, effectiveUptime);
        }
    }

    private void startContinuityEvent(LivingEntity entity, IAbility ability) {
        // Modifiers are applied before the overlay is shown. The end event undoes both in the same
        // order.
        this.changeStatsComponent.applyModifiers(entity);
        this.skinOverlayComponent.showAll(entity);

        // Initialize input tracking
        IEntityStats stats = EntityStatsCapability.get(entity);
        this.lastForwardImpulse = stats.getForwardImpulse();
        this.lastLeftImpulse = stats.getLeftImpulse();
        // The current inputs are captured at activation so that a key already held then is not
        // seen as a fresh press on the first tick.
        this.lastSneaking = (entity instanceof PlayerEntity) ? ((PlayerEntity) entity).func_225608_bj_() : false;
        // The cooldown is cleared so a dash is available as soon as the ability starts.
        this.soruCooldown = 0;
        // Presses from an earlier run, or from before a respawn restarted the tick count, are forgotten
        this.lastForwardPressTick = this.lastBackwardPressTick = this.lastLeftPressTick = this.lastRightPressTick = this.lastDownPressTick = -20;
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        // Dash detection and movement run only on the server side. The client returns before
        // touching any tracking state.
        if (entity.field_70170_p.field_72995_K) return;

        // Decrement soru cooldown
        if (this.soruCooldown > 0) {
            this.soruCooldown--;
        }

        // Track input for Soru dashes (double-tap movement keys)
        IEntityStats stats = EntityStatsCapability.get(entity);
        float forwardImpulse = stats.getForwardImpulse();
        float leftImpulse = stats.getLeftImpulse();
        boolean sneaking = (entity instanceof PlayerEntity) ? ((PlayerEntity) entity).func_225608_bj_() : false;
        int currentTick = entity.field_70173_aa;

        // Detect forward key press (W key) - triggers on rising edge
        if (forwardImpulse > 0 && this.lastForwardImpulse <= 0) {
            // The press tick is updated even when a dash fires. A third tap soon after therefore
            // measures against the second tap, while the cooldown blocks it for 10 ticks.
            if (currentTick - this.lastForwardPressTick <= DOUBLE_TAP_WINDOW && this.soruCooldown <= 0) {
                // Double tap detected!
                performSoruDash(entity, 0); // Forward dash
                // Setting the cooldown here also blocks any other direction whose rising edge
                // arrives in the same tick. At most one dash fires per tick, and forward takes
                // priority, then backward, left, right and down.
                this.soruCooldown = SORU_COOLDOWN;
            }
            this.lastForwardPressTick = currentTick;
        }

        // Detect backward key press (S key) - triggers on rising edge
        if (forwardImpulse < 0 && this.lastForwardImpulse >= 0) {
            if (currentTick - this.lastBackwardPressTick <= DOUBLE_TAP_WINDOW && this.soruCooldown <= 0) {
                // Double tap detected!
                performSoruDash(entity, 1); // Backward dash
                this.soruCooldown = SORU_COOLDOWN;
            }
            this.lastBackwardPressTick = currentTick;
        }

        // Detect left key press (A key) - triggers on rising edge
        if (leftImpulse < 0 && this.lastLeftImpulse >= 0) {
            if (currentTick - this.lastLeftPressTick <= DOUBLE_TAP_WINDOW && this.soruCooldown <= 0) {
                // Double tap detected!
                performSoruDash(entity, 2); // Left dash
                this.soruCooldown = SORU_COOLDOWN;
            }
            this.lastLeftPressTick = currentTick;
        }

        // Detect right key press (D key) - triggers on rising edge
        if (leftImpulse > 0 && this.lastLeftImpulse <= 0) {
            if (currentTick - this.lastRightPressTick <= DOUBLE_TAP_WINDOW && this.soruCooldown <= 0) {
                // Double tap detected!
                performSoruDash(entity, 3); // Right dash
                this.soruCooldown = SORU_COOLDOWN;
            }
            this.lastRightPressTick = currentTick;
        }

        // Detect sneak/down key press (Shift key) - triggers on rising edge
        if (sneaking && !this.lastSneaking) {
            if (currentTick - this.lastDownPressTick <= DOUBLE_TAP_WINDOW && this.soruCooldown <= 0) {
                // Double tap detected!
                performSoruDash(entity, 4); // Down dash
                this.soruCooldown = SORU_COOLDOWN;
            }
            this.lastDownPressTick = currentTick;
        }

        // Store current state for next tick
        this.lastForwardImpulse = forwardImpulse;
        this.lastLeftImpulse = leftImpulse;
        this.lastSneaking = sneaking;
    }

    /**
     * Performs the actual Soru dash with vanish effect and sound.
     * Dash direction based on direction parameter:
     * 0 = forward, 1 = backward, 2 = left, 3 = right, 4 = down
     */
    private void performSoruDash(LivingEntity entity, int direction) {
        Vector3d lookVec = entity.func_70040_Z();
        Vector3d dashVec;

        final double DASH_HORIZONTAL = 1.75D;
        final double DASH_VERTICAL = 0.60D;

        switch (direction) {
            case 0: // Forward
                // The look vector is scaled component-wise, so horizontal speed is 1.75 times the
                // look direction. Vertical speed is zero when looking level or upward, and 0.6
                // times the look's y when looking down. For example, a look y of -0.5 gives -0.3,
                // so a forward dash never lifts the player.
                dashVec = lookVec.func_216372_d(DASH_HORIZONTAL, lookVec.field_72448_b >= 0 ? 0.0D : DASH_VERTICAL, DASH_HORIZONTAL);
                break;
            case 1: // Backward (dash opposite to look direction)
                // Mirrors the forward case. Note that looking down still gives a downward y here,
                // because the vertical factor is not negated.
                dashVec = lookVec.func_216372_d(-DASH_HORIZONTAL, lookVec.field_72448_b >= 0 ? 0.0D : DASH_VERTICAL, -DASH_HORIZONTAL);
                break;
            case 2: // Left (dash perpendicular to look direction to the left)
                // Calculate left vector: rotate look vector 90 degrees counter-clockwise
                Vector3d leftVec =
                        new Vector3d(
                                -lookVec.field_72449_c, 0.0D, lookVec.field_72450_a).func_72432_b();
                dashVec = leftVec.func_216372_d(DASH_HORIZONTAL, 0.0D, DASH_HORIZONTAL);
                break;
            case 3: // Right (dash perpendicular to look direction to the right)
                // Calculate right vector: rotate look vector 90 degrees clockwise
                Vector3d rightVec =
                        new Vector3d(
                                lookVec.field_72449_c, 0.0D, -lookVec.field_72450_a).func_72432_b();
                dashVec = rightVec.func_216372_d(DASH_HORIZONTAL, 0.0D, DASH_HORIZONTAL);
                break;
            case 4: // Down
                // A down dash ignores the look direction and uses the horizontal magnitude
                // straight downward.
                dashVec = new Vector3d(0.0D, -DASH_HORIZONTAL, 0.0D);
                break;
            default:
                // An unknown direction code falls back to the forward dash.
                dashVec = lookVec.func_216372_d(DASH_HORIZONTAL, lookVec.field_72448_b >= 0 ? 0.0D : DASH_VERTICAL, DASH_HORIZONTAL);
                break;
        }

        if (entity.func_70090_H()) {
            // In water every component is cut to 20%. For example, a level forward dash of 1.75
            // becomes 0.35.
            dashVec = dashVec.func_216372_d(0.2D, 0.2D, 0.2D);
        }

        // The dash velocity is handed over as a whole new movement vector, not added to current
        // momentum.
        AbilityHelper.setDeltaMovement(entity, dashVec);

        // Apply vanish effect for smoke effect (same as Soru)
        entity.func_195064_c(new EffectInstance(ModEffects.VANISH.get(), 5, 0, false, false));

        // Play Soru sound
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.TELEPORT_SFX.get(), SoundCategory.PLAYERS, 2F, 1F);
    }

    private void endContinuityEvent(LivingEntity entity, IAbility ability) {
        // Modifiers are removed on every end, whether the duration ran out or the ability was
        // stopped, so no boost outlives the ability.
        this.changeStatsComponent.removeModifiers(entity);
        this.skinOverlayComponent.hideAll(entity);

        // Calculate cooldown based on doriki
        // Base cooldown reduces with doriki (faster at high doriki)
        IEntityStats stats = EntityStatsCapability.get(entity);
        double doriki = stats.getDoriki();
        
        // Cooldown formula: BASE_COOLDOWN - (doriki / 5000) * BASE_COOLDOWN, never below 0
        // At 0 doriki: BASE_COOLDOWN (60s)
        // At 5000+ doriki: no cooldown
        float effectiveCooldown = (float) Math.max(0, BASE_COOLDOWN - (doriki / DORIKI_SCALE_FACTOR) * BASE_COOLDOWN);
        
        // The cooldown is computed from doriki at the moment the ability ends, not when it
        // started.
        this.cooldownComponent.startCooldown(entity, effectiveCooldown);
    }

    /**
     * Unlock condition for Leopard Awakening Heavy ability.
     * Requires: Awakened Neko Neko no Mi Leopard AND Leopard Heavy Point unlocked AND config enabled
     */
    private static boolean canUnlock(LivingEntity user) {
        // The config switch is checked first, so disabling it blocks unlocking regardless of fruit
        // or progress.
        if (!ModConfig.INSTANCE.enableLeopardAwakening.get()) return false;

        IDevilFruit devilFruit = DevilFruitCapability.get(user);

        // Check if user has awakened fruit
        if (!devilFruit.hasAwakenedFruit()) {
            return false;
        }

        // Check if user's devil fruit is Neko Neko no Mi Leopard
        Optional<ResourceLocation> fruitLocation = devilFruit.getDevilFruit();
        // A user with no recorded fruit cannot unlock, even if flagged as awakened.
        if (!fruitLocation.isPresent()) {
            return false;
        }

        // The fruit is compared by registry name, so only the Leopard variant qualifies.
        if (!fruitLocation.get().equals(ModAbilities.NEKO_NEKO_NO_MI_LEOPARD.getRegistryName())) {
            return false;
        }

        // Check if user has Leopard Heavy Point unlocked
        IAbilityData abilityData = AbilityDataCapability.get(user);
        // The heavy point ability must already be unlocked. This check comes last, after all the
        // fruit checks pass.
        return abilityData.hasUnlockedAbility(LeopardHeavyPointReworkAbility.INSTANCE);
    }
}
