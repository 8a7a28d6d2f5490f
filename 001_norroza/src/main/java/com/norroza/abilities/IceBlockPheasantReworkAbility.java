/*
 * Defines a devil-fruit ability that launches an ice pheasant projectile and is limited by the
 * player's ice meter rather than a cooldown. The constructor wires a projectile component to a
 * factory method and registers a use handler. On use, the handler charges 30 meter and fires only
 * if that charge succeeds.
 */
package com.norroza.abilities;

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
import xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBlockPheasantProjectile;

/**
 * Ice Block: Pheasant reworked ability.
 * Uses 30 ice meter instead of cooldown.
 */
public class IceBlockPheasantReworkAbility extends Ability {

    /**
     * Two tooltip lines registered under the "norroza" namespace and the
     * "ice_block_pheasant_rework" key; the second element of each pair is null.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "ice_block_pheasant_rework",
        ImmutablePair.of("Releases a massive wave of ice in the shape of a pheasant", null),
        ImmutablePair.of("§bUses Ice Meter instead of cooldown§r", null)
    );


    /**
     * Meter taken per successful use; with a 100-point meter holding 45, one use leaves 15 and a
     * second use is refused.
     */
    private static final float ICE_COST = 30.0F;

    /**
     * Shared core the mod uses to create instances through the constructor reference; it tags
     * damage as ice with imbuing haki.
     */
    public static final AbilityCore<IceBlockPheasantReworkAbility> INSTANCE = new AbilityCore.Builder<>("Ice Block: Pheasant",
            AbilityCategory.DEVIL_FRUITS, IceBlockPheasantReworkAbility::new)
        .addDescriptionLine(DESCRIPTION)
            .setSourceHakiNature(SourceHakiNature.IMBUING)
            .setSourceElement(SourceElement.ICE)
        .build();

    private final ProjectileComponent projectileComponent;

    public IceBlockPheasantReworkAbility(AbilityCore<IceBlockPheasantReworkAbility> core) {
        super(core);
        this.isNew = true;

        // The component calls createProjectile for each shot, so every shot gets a fresh
        // projectile bound to this ability.
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);

        this.addComponents(this.projectileComponent);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Non-player users return early, so they neither pay meter nor fire.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity))
            return;

        PlayerEntity player = (PlayerEntity) entity;
        // When consumeMeter reports failure, the method returns before shooting, so a use with too
        // little meter produces nothing.
        if (!IceMeterHelper.getIceMeterData(player).consumeMeter(player, ICE_COST)) {
            return;
        }

        this.projectileComponent.shoot(entity, 2.0F, 0.0F);
    }

    /**
     * Factory the projectile component calls, passing the user as owner and this ability as the
     * source.
     */
    private IceBlockPheasantProjectile createProjectile(LivingEntity entity) {
        return new IceBlockPheasantProjectile(entity.field_70170_p, entity, this);
    }

}
