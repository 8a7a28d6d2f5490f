/*
 * Fires an ice ball projectile for players and pays for each shot from the ice meter rather than
 * with a cooldown. A use deducts the cost first and shoots only if that succeeds. The projectile
 * component builds each projectile through createProjectile, which ties it to the shooter and this
 * ability.
 */
package com.norroza.abilities;

import com.norroza.NorroZa;
import com.norroza.util.IceMeterHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBallProjectile;

/**
 * Ice Ball Rework - Projectile-launching ability
 * 
 * ICE MECHANICS:
 * - Ranged ability
 * - Creates a sphere of ice where the projectile hits
 * - Uses Ice Meter instead of cooldown
 */
public class IceBallReworkAbility extends Ability {
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
        NorroZa.MOD_ID, "ice_ball_rework",
        ImmutablePair.of("Creates a sphere of ice where the projectile hits", null),
        ImmutablePair.of("\u00a7bUses Ice Meter instead of cooldown\u00a7r", null));
    
    /**
     * Paid per shot; when consumeMeter reports failure, the use returns with nothing fired.
     */
    private static final float ICE_COST = 15.0F;
    
    public static final AbilityCore<IceBallReworkAbility> INSTANCE = new AbilityCore.Builder<>(
            "Ice Ball", AbilityCategory.DEVIL_FRUITS, IceBallReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .setSourceHakiNature(SourceHakiNature.IMBUING)
            .setSourceElement(SourceElement.ICE)
            .build();

    private final ProjectileComponent projectileComponent;

    public IceBallReworkAbility(AbilityCore<IceBallReworkAbility> core) {
        super(core);
        this.isNew = true;

        // createProjectile is handed over as the factory, so each shoot builds a fresh projectile.
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);
        
        this.addComponents(this.projectileComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // The meter is read through a PlayerEntity, so a non-player user does nothing.
        if (!(entity instanceof PlayerEntity)) {
            return;
        }
        
        PlayerEntity player = (PlayerEntity) entity;
        
        // Check if player has enough ice meter
        if (!IceMeterHelper.getIceMeterData(player).consumeMeter(player, ICE_COST)) {
            return; // Not enough ice meter
        }
        
        this.projectileComponent.shoot(entity, 2.0F, 1.0F);
    }

    private IceBallProjectile createProjectile(LivingEntity entity) {
        // Hands the projectile the shooter's world, the shooter and this ability.
        return new IceBallProjectile(entity.field_70170_p, entity, this);
    }
}
