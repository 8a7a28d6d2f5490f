/*
 * Fires an ice ball projectile as a Devil Fruit ability, with each cast paid from the user's Ice
 * Meter. The static INSTANCE core carries the description, icon, imbuing haki nature and ice
 * element, and it builds each instance through the constructor. The constructor wires a
 * ProjectileComponent to createProjectile and registers onUseEvent. On use, a player is charged
 * ICE_COST through IceMeterData.consumeMeter. Only a true result reaches
 * projectileComponent.shoot, which calls createProjectile to build the IceBallProjectile.
 */
package com.norroza.abilities.ice;

import com.norroza.data.IceMeterData;
import com.norroza.util.IceMeterHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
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
 * Reworked Ice Ball that uses the Ice Meter system instead of cooldown.
 */
public class IceBallReworkAbility extends Ability
{
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "ice_ball_rework", ImmutablePair.of("Creates a sphere of ice where the projectile hits", null), ImmutablePair.of("§bUses Ice Meter instead of cooldown§r", null));
    /**
     * Amount passed to consumeMeter on every use. A use that cannot be paid fires nothing.
     */
    private static final float ICE_COST = 15.0F;
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/ice_ball_rework.png");
    public static final AbilityCore<IceBallReworkAbility> INSTANCE = new AbilityCore.Builder<>("Ice Ball", AbilityCategory.DEVIL_FRUITS, IceBallReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.IMBUING)
            .setSourceElement(SourceElement.ICE)
            .build();

    private final ProjectileComponent projectileComponent;

    public IceBallReworkAbility(AbilityCore<IceBallReworkAbility> core)
    {
        super(core);
        this.isNew = true;
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);

        this.addComponents(this.projectileComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        // Only players carry the meter data looked up below, so any other user gets no projectile
        // at all.
        if (!(entity instanceof PlayerEntity))
            return;
        
        PlayerEntity player = (PlayerEntity) entity;
        IceMeterData meterData = IceMeterHelper.getIceMeterData(player);
        
        // A false result from consumeMeter ends the use before shooting, so the payment alone
        // decides whether the ability fires.
        if (!meterData.consumeMeter(player, ICE_COST))
            return;
        
        this.projectileComponent.shoot(entity, 2.0F, 1.0F);
    }

    /**
     * Supplier handed to the ProjectileComponent. Each time shoot runs, it builds a new
     * IceBallProjectile from the user's field_70170_p, with this ability as its source.
     */
    private IceBallProjectile createProjectile(LivingEntity entity)
    {
        return new IceBallProjectile(entity.field_70170_p, entity, this);
    }
}
