/*
 * Defines a punch ability that freezes the target on a landed hit and is limited by the player's
 * ice meter rather than a cooldown. The 55-point charge is taken inside the hit effect, so it is
 * paid only when a hit lands, not when the ability is activated. The punch cooldown of zero and a
 * use limit of 999 leave the meter as the practical limit.
 */
package com.norroza.abilities;

import com.norroza.util.IceMeterHelper;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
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
 * Ice Time reworked ability.
 * Uses 55 ice meter instead of cooldown.
 */
public class IceTimeReworkAbility extends PunchAbility2 {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "ice_time_rework",
        ImmutablePair.of("Hit the target to encase them in ice", null),
        ImmutablePair.of("§bUses Ice Meter instead of cooldown§r", null)
    );

    /**
     * Meter taken per landed hit; with 100 stored, one hit leaves 45, which is too little for a
     * second hit.
     */
    private static final float ICE_COST = 55.0F;

    /**
     * Tags damage as ice-element fist damage with hardening haki.
     */
    public static final AbilityCore<IceTimeReworkAbility> INSTANCE = new AbilityCore.Builder<>("Ice Time",
            AbilityCategory.DEVIL_FRUITS, IceTimeReworkAbility::new)
        .addDescriptionLine(DESCRIPTION)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .setSourceElement(SourceElement.ICE)
        .build();

    public IceTimeReworkAbility(AbilityCore<IceTimeReworkAbility> core) {
        super(core);
    }

    @Override
    public boolean onHitEffect(LivingEntity entity, LivingEntity target, ModDamageSource source) {
        if (!(entity instanceof PlayerEntity))
            return false;

        PlayerEntity player = (PlayerEntity) entity;

        if (!IceMeterHelper.getIceMeterData(player).consumeMeter(player, ICE_COST)) {
            return false;
        }

        // Applies FROZEN for 100 ticks at amplifier 0.
        target.func_195064_c(new EffectInstance(ModEffects.FROZEN.get(), 100, 0));

        return true;
    }

    @Override
    public Predicate<LivingEntity> canActivate() {
        // Activation is allowed only while the continuous component reports that it is continuous.
        return (e) -> this.continuousComponent.isContinuous();
    }

    @Override
    public int getUseLimit() {
        return 999;
    }

    @Override
    public float getPunchCooldown() {
        return 0;
    }

}
