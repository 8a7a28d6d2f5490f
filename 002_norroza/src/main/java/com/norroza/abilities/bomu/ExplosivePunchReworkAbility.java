/*
 * Turns the next landed punch into a blast at the target, paid from the player's Bomb Energy. The
 * punch framework calls onHitEffect on each hit. For a player it checks overheat, takes 50 energy
 * and adds 10 heat before any blast, so heat rises in step with the energy spent. Any other entity
 * pays nothing and always explodes. canActivate ties the effect to the readied continuous state,
 * and getUseLimit allows one blast per use.
 */
package com.norroza.abilities.bomu;

import com.norroza.data.BombEnergyData;
import com.norroza.util.BombEnergyHelper;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.particles.effects.CommonExplosionParticleEffect;

/**
 * Explosive Punch
 * 
 * Readies one explosive punch. The next hit on a target sets off a blast at the target.
 */
public class ExplosivePunchReworkAbility extends PunchAbility2 {
    
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "explosive_punch_rework",
        ImmutablePair.of("Charges your fist with explosive energy. The next punch detonates on the target without harming you.", null),
        ImmutablePair.of("Each blast costs 50 Bomb Energy and adds 10 heat; it is refused while overheated.", null)
    );

    /**
     * The two per-hit costs that the second description line quotes; change them together with
     * that text.
     */
    private static final float ENERGY_COST_PER_HIT = 50.0f;
    private static final float HEAT_PER_HIT = 10.0f;
    /**
     * Passed to newExplosion as its size, while the damage dealt is the fixed EXPLOSION_DAMAGE set
     * through setStaticDamage.
     */
    private static final float EXPLOSION_RADIUS = 3.0f;
    private static final float EXPLOSION_DAMAGE = 15.0f;
    /**
     * Shared by the tooltip and getPunchCooldown, so both show the same number.
     */
    private static final float COOLDOWN = 40.0f;

    public static final AbilityCore<ExplosivePunchReworkAbility> INSTANCE = new AbilityCore.Builder<>("Explosive Punch", 
            AbilityCategory.DEVIL_FRUITS, ExplosivePunchReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN))
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST)
            .setSourceElement(SourceElement.EXPLOSION)
            .build();

    public ExplosivePunchReworkAbility(AbilityCore<ExplosivePunchReworkAbility> core) {
        super(core);
        this.isNew = true;
    }

    /**
     * A refused hit returns false, so it does not use up the punch; the plain hit still lands.
     */
    @Override
    public boolean onHitEffect(LivingEntity entity, LivingEntity target, ModDamageSource source) {
        // Only players pay; any other entity skips energy and heat and goes straight to the blast.
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            BombEnergyData data = BombEnergyHelper.getBombEnergyData(player);
            // The overheat test comes first, so a refused punch costs no energy.
            if (data.isOverheated())
                return false;
            if (!data.consumeEnergy(player, ENERGY_COST_PER_HIT))
                return false;
            // Heat is added only after payment succeeds, so a refused or unpaid hit leaves heat
            // unchanged.
            data.addHeat(HEAT_PER_HIT);
        }

        // The blast is centred on the target's coordinates, but the punching entity stays its
        // source, which setDamageOwner below relies on.
        ExplosionAbility explosion = AbilityHelper.newExplosion(entity, entity.field_70170_p,
            target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_(),
            EXPLOSION_RADIUS);
        explosion.setStaticDamage(EXPLOSION_DAMAGE);
        explosion.setSmokeParticles(new CommonExplosionParticleEffect(2));
        // With owner damage and block breaking both off, the blast hurts only others and leaves
        // the terrain as it was.
        explosion.setDamageOwner(false);
        explosion.setDestroyBlocks(false);
        explosion.doExplosion();

        // True marks the effect as applied, which spends the single use.
        return true;
    }

    @Override
    public Predicate<LivingEntity> canActivate() {
        // Only a readied fist explodes; a plain swing never does.
        return entity -> this.continuousComponent.isContinuous();
    }

    @Override
    public int getUseLimit() {
        // One blast per use; the stance ends after it.
        return 1;
    }

    @Override
    public float getPunchCooldown() {
        // Kept equal to the COOLDOWN shown in the tooltip.
        return COOLDOWN;
    }
}
