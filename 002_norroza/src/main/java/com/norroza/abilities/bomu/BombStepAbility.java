/*
 * Performs a one-shot explosive dash. The can-use check charges 30 Bomb Energy from a player, and
 * then the use event sets off a small blast at the user's feet, pushes the user along their look
 * direction, adds heat and starts the cooldown. Energy and heat go through the shared
 * BombEnergyData that the coating abilities also draw on. Unlike the coatings, the check does not
 * test for overheat, so only available energy gates a step.
 */
package com.norroza.abilities.bomu;

import com.norroza.data.BombEnergyData;
import com.norroza.util.BombEnergyHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.particles.effects.CommonExplosionParticleEffect;

/**
 * Bomb Step
 * 
 * A short explosive dash in the look direction.
 */
public class BombStepAbility extends Ability {
    
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "bomb_step",
        ImmutablePair.of("Propel forward with a short explosive burst.", null)
    );

    /**
     * Used both for the tooltip and for startCooldown, so the shown value and the real one stay
     * the same.
     */
    private static final float COOLDOWN = 40.0f;
    private static final float ENERGY_COST = 30.0f;
    private static final float HEAT_GAIN = 5.0f;

    public static final AbilityCore<BombStepAbility> INSTANCE = new AbilityCore.Builder<>("Bomb Step", 
            AbilityCategory.DEVIL_FRUITS, BombStepAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN))
            .setSourceElement(SourceElement.EXPLOSION)
            .build();

    public BombStepAbility(AbilityCore<BombStepAbility> core) {
        super(core);
        this.isNew = true;

        // Non-players pass without cost. For players, the 30 energy is taken at check time, before
        // the use event runs.
        this.addCanUseCheck((entity, ability) -> {
            if (entity instanceof PlayerEntity) {
                PlayerEntity player = (PlayerEntity) entity;
                BombEnergyData energyData = BombEnergyHelper.getBombEnergyData(player);
                if (!energyData.consumeEnergy(player, ENERGY_COST)) {
                    return AbilityUseResult.fail(null);
                }
            }
            return AbilityUseResult.success();
        });

        this.addUseEvent(this::onUseEvent);
    }

    /**
     * The order is blast, then push, then heat, then cooldown. The cooldown starts only after the
     * dash has been applied.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Create explosion at feet for damage and effect
        ExplosionAbility explosion = AbilityHelper.newExplosion(entity, entity.field_70170_p,
            entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(),
            1.5f);
        explosion.setStaticDamage(5.0f);
        explosion.setSmokeParticles(new CommonExplosionParticleEffect(1));
        explosion.setDamageOwner(false);
        explosion.doExplosion();

        // Apply velocity in look direction
        Vector3d lookVec = entity.func_70040_Z();
        double boost = 1.5;
        // Adds to the current motion. Only the horizontal look components are scaled by 1.5, and
        // the vertical part is a flat 0.3, so the pitch does not change the lift. For example,
        // facing +X adds (1.5, 0.3, 0).
        entity.func_213317_d(entity.func_213322_ci().func_72441_c(lookVec.field_72450_a * boost, 0.3, lookVec.field_72449_c * boost));
        entity.field_70133_I = true;

        // Add heat
        if (entity instanceof PlayerEntity) {
            // Only players gain heat, 5 per step.
            BombEnergyData energyData = BombEnergyHelper.getBombEnergyData((PlayerEntity) entity);
            energyData.addHeat(HEAT_GAIN);
        }

        // Start cooldown
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
