package com.norroza.abilities.ice;

import com.norroza.data.IceMeterData;
import com.norroza.util.IceMeterHelper;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.AttributeHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Reworked Ice Saber that uses the Ice Meter system instead of cooldown.
 */
public class IceSaberReworkAbility extends Ability
{
    /**
     * The cost line must stay in step with the three cost constants below.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "ice_saber_rework", ImmutablePair.of("Forms a sword of ice that strikes harder and freezes whoever it hits", null), ImmutablePair.of("§bUses Ice Meter instead of cooldown§r", null), ImmutablePair.of("§6Ice Cost: 20 to form, 0.25 per tick held, 10 per freezing hit§r", null));
    /**
     * Paid once when the saber forms. A player whose meter cannot cover 20 cannot form it at all.
     */
    private static final float ICE_COST_ACTIVATE = 20.0F;
    /**
     * Drained every tick while the saber is out, 5 per second; the saber breaks when it cannot be
     * paid.
     */
    private static final float ICE_COST_PER_TICK = 0.25F;
    /**
     * Paid per hit while the saber is out. When it cannot be paid, the hit still lands with the +6
     * bonus but freezes nothing.
     */
    private static final float ICE_COST_PER_FREEZE = 10.0F;
    /**
     * FROZEN for 40 ticks (2 seconds) at amplifier 0, shorter than the 100 ticks of Ice Time.
     */
    private static final int FREEZE_TICKS = 40;
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/ice_saber_rework.png");
    public static final AbilityCore<IceSaberReworkAbility> INSTANCE = new AbilityCore.Builder<>("Ice Saber", AbilityCategory.DEVIL_FRUITS, IceSaberReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.IMBUING)
            .setSourceElement(SourceElement.ICE)
            .build();

    /**
     * +6 attack damage while the saber is out; built after INSTANCE, which it names as its owner.
     */
    private static final AbilityAttributeModifier DAMAGE_MODIFIER = new AbilityAttributeModifier(AttributeHelper.MORPH_STRENGTH_UUID, INSTANCE, "Ice Saber Damage Modifier", 6.0D, AttributeModifier.Operation.ADDITION);

    /**
     * All three are set in the constructor before addComponents registers them, and are never
     * replaced.
     */
    private final ContinuousComponent continuousComponent;
    private final ChangeStatsComponent statsComponent;
    private final HitTriggerComponent hitTriggerComponent;

    public IceSaberReworkAbility(AbilityCore<IceSaberReworkAbility> core)
    {
        super(core);
        this.isNew = true;
        // Using the ability again while the saber is out goes through onUseEvent, which puts it
        // away instead of paying again.
        this.continuousComponent = new ContinuousComponent(this, true).addStartEvent(this::onContinuityStart).addTickEvent(this::onContinuityTick).addEndEvent(this::onContinuityEnd);
        this.statsComponent = new ChangeStatsComponent(this);
        this.hitTriggerComponent = new HitTriggerComponent(this).addTryHitEvent(this::tryHitEvent).addOnHitEvent(this::onHitEvent);

        this.addComponents(this.continuousComponent, this.statsComponent, this.hitTriggerComponent);

        // The bonus follows the saber: it holds exactly while continuity runs.
        Predicate<LivingEntity> isActive = entity -> this.continuousComponent.isContinuous();
        // The predicate ties the +6 to continuity. The start and end events apply it and remove
        // it.
        this.statsComponent.addAttributeModifier(Attributes.field_233823_f_, DAMAGE_MODIFIER, isActive);

        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        // Only players carry an Ice Meter, so other casters do nothing at all.
        if (!(entity instanceof PlayerEntity))
            return;

        // Putting the saber away is free.
        if (this.continuousComponent.isContinuous())
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        PlayerEntity player = (PlayerEntity) entity;
        IceMeterData meterData = IceMeterHelper.getIceMeterData(player);

        // Payment comes before the saber forms: a failed charge leaves the meter as it was.
        if (!meterData.consumeMeter(player, ICE_COST_ACTIVATE))
            return;

        // Starting continuity fires onContinuityStart, which applies the damage bonus.
        this.continuousComponent.triggerContinuity(entity);
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability)
    {
        this.statsComponent.applyModifiers(entity);
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability)
    {
        // The upkeep is paid on the server only; a client tick paying too would double the drain.
        if (entity.field_70170_p.field_72995_K) return;

        // A non-player has no meter to drain, so a saber it somehow holds is stopped on its first
        // server tick.
        if (!(entity instanceof PlayerEntity))
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Example: holding the saber for 10 seconds (200 ticks) drains 50, on top of the 20 paid
        // to form it.
        PlayerEntity player = (PlayerEntity) entity;
        IceMeterData meterData = IceMeterHelper.getIceMeterData(player);

        // When the meter runs dry the saber melts and the end event takes the bonus away.
        if (!meterData.consumeMeter(player, ICE_COST_PER_TICK))
            this.continuousComponent.stopContinuity(entity);
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability)
    {
        this.statsComponent.removeModifiers(entity);
    }

    private HitTriggerComponent.HitResult tryHitEvent(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability)
    {
        // Without the saber out, PASS leaves the normal hit untouched.
        if (!this.continuousComponent.isContinuous())
            return HitTriggerComponent.HitResult.PASS;
        // HIT lets onHitEvent run for this hit, which is where the freeze is paid for.
        return HitTriggerComponent.HitResult.HIT;
    }

    /**
     * The hit itself always proceeds; the freeze is added only when its cost can be paid.
     */
    private boolean onHitEvent(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability)
    {
        // Non-players never freeze anyone, since there is no meter to pay the freeze cost.
        if (!(entity instanceof PlayerEntity))
            return true;

        PlayerEntity player = (PlayerEntity) entity;
        IceMeterData meterData = IceMeterHelper.getIceMeterData(player);

        // A failed payment skips the freeze, but the hit itself goes on.
        if (!meterData.consumeMeter(player, ICE_COST_PER_FREEZE))
            return true;

        // The effect is applied only after payment succeeds, so every freeze has been paid for.
        target.func_195064_c(new EffectInstance(ModEffects.FROZEN.get(), FREEZE_TICKS, 0));

        return true;
    }
}
