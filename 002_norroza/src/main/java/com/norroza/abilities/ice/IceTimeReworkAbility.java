/*
 * Turns the Ice Time punch into a freeze that is paid from the Ice Meter when the punch connects.
 * INSTANCE registers it with hardening haki nature, the fist source type and the ice element.
 * onHitEffect charges a player ICE_COST and, only if that succeeds, gives the target the FROZEN
 * effect. The overrides tie activation to the inherited continuousComponent and set the punch
 * cooldown to zero with a use limit of 999.
 */
package com.norroza.abilities.ice;

import com.norroza.data.IceMeterData;
import com.norroza.util.IceMeterHelper;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Reworked Ice Time that uses the Ice Meter system instead of cooldown.
 */
public class IceTimeReworkAbility extends PunchAbility2
{
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "ice_time_rework", ImmutablePair.of("Hit the target to encase them in ice", null), ImmutablePair.of("§bUses Ice Meter instead of cooldown§r", null));
    /**
     * The largest single cost among these abilities. It is taken inside onHitEffect, not when the
     * punch is readied.
     */
    private static final float ICE_COST = 55.0F;
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/ice_time_rework.png");
    public static final AbilityCore<IceTimeReworkAbility> INSTANCE = new AbilityCore.Builder<>("Ice Time", AbilityCategory.DEVIL_FRUITS, IceTimeReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .setSourceElement(SourceElement.ICE)
            .build();

    public IceTimeReworkAbility(AbilityCore<IceTimeReworkAbility> core)
    {
        super(core);
    }

    @Override
    public boolean onHitEffect(LivingEntity entity, LivingEntity target, ModDamageSource source)
    {
        // Only freeze the target if the ice meter cost can be paid
        if (!(entity instanceof PlayerEntity))
            return false;
        
        PlayerEntity player = (PlayerEntity) entity;
        IceMeterData meterData = IceMeterHelper.getIceMeterData(player);
        
        // Non-players and players whose payment fails both get false, and the target is left
        // without the effect.
        if (!meterData.consumeMeter(player, ICE_COST))
            return false;
        
        // FROZEN is applied with duration 100 and amplifier 0. At the usual 20 ticks per second,
        // that duration is five seconds.
        target.func_195064_c(new EffectInstance(ModEffects.FROZEN.get(), 100, 0));

        return true;
    }

    @Override
    public Predicate<LivingEntity> canActivate()
    {
        // The override makes activation depend only on whether the inherited continuousComponent
        // is continuous.
        return entity -> this.continuousComponent.isContinuous();
    }

    @Override
    public int getUseLimit()
    {
        // A use limit of 999 together with the zero punch cooldown leaves the meter cost in
        // onHitEffect as what governs how often a punch freezes.
        return 999;
    }

    @Override
    public float getPunchCooldown()
    {
        return 0F;
    }
}
