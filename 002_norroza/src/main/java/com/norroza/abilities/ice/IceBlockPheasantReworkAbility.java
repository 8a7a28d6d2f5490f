/*
 * Releases a single pheasant-shaped ice projectile, paid from the Ice Meter. INSTANCE registers
 * the description, icon, imbuing haki nature and ice element, and the constructor links a
 * ProjectileComponent to createProjectile and registers onUseEvent. On each use a player is
 * charged ICE_COST through consumeMeter. The shot is made only when that call returns true.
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
import xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBlockPheasantProjectile;

/**
 * Reworked Ice Block: Pheasant that uses the Ice Meter system instead of cooldown.
 */
public class IceBlockPheasantReworkAbility extends Ability
{
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "ice_block_pheasant_rework", ImmutablePair.of("Releases a massive wave of ice in the shape of a pheasant", null), ImmutablePair.of("§bUses Ice Meter instead of cooldown§r", null));
    /**
     * Twice the ice ball's 15. It is charged in full before the single shot, so a meter that
     * consumeMeter refuses blocks the whole cast.
     */
    private static final float ICE_COST = 30.0F;
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/ice_block_pheasant_rework.png");
    public static final AbilityCore<IceBlockPheasantReworkAbility> INSTANCE = new AbilityCore.Builder<>("Ice Block: Pheasant", AbilityCategory.DEVIL_FRUITS, IceBlockPheasantReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.IMBUING)
            .setSourceElement(SourceElement.ICE)
            .build();

    private final ProjectileComponent projectileComponent;

    public IceBlockPheasantReworkAbility(AbilityCore<IceBlockPheasantReworkAbility> core)
    {
        super(core);
        this.isNew = true;
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);

        this.addComponents(this.projectileComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        // Non-player users have no meter to charge, so for them the use does nothing.
        if (!(entity instanceof PlayerEntity))
            return;
        
        PlayerEntity player = (PlayerEntity) entity;
        IceMeterData meterData = IceMeterHelper.getIceMeterData(player);
        
        // On a false result the method returns before shoot, so an unpaid use creates no
        // projectile.
        if (!meterData.consumeMeter(player, ICE_COST))
            return;
        
        // Same call as the ice ball, except the second argument is 0.0F rather than 1.0F.
        this.projectileComponent.shoot(entity, 2.0F, 0.0F);
    }

    /**
     * Called by projectileComponent.shoot to build the IceBlockPheasantProjectile from the user's
     * field_70170_p, with this ability as its source.
     */
    private IceBlockPheasantProjectile createProjectile(LivingEntity entity)
    {
        return new IceBlockPheasantProjectile(entity.field_70170_p, entity, this);
    }
}
