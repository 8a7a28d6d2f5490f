/*
 * Defines a single-mode fire projectile ability that takes 25 from the player's Flame Meter per
 * use and fires a JujikaProjectile at once, with no charge or mode switching. The use event checks
 * for a player, pays, and calls ProjectileComponent.shoot, which builds the projectile through
 * createProjectile.
 */
package com.norroza.abilities.mera;

import com.norroza.util.FlameMeterHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.mera.JujikaProjectile;

/**
 * Jujika Rework - Cross-shaped fire column attack paid for with the Flame Meter
 */
public class JujikaReworkAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza",
            "jujika_rework",
            Pair.of("Launches a cross-shaped column of fire at the opponent", null),
            Pair.of("§cUses Flame Meter instead of cooldown§r", null)
    );

    // Cost
    private static final float FLAME_COST = 25;

    // Visuals
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/jujika_rework.png");

    /**
     * DESCRIPTION and ICON_TEXTURE are declared above this builder because static fields
     * initialise in order and it reads both.
     */
    public static final AbilityCore<JujikaReworkAbility> INSTANCE = new AbilityCore.Builder<JujikaReworkAbility>("Jujika", AbilityCategory.DEVIL_FRUITS, JujikaReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE)
            .addAdvancedDescriptionLine(ProjectileComponent.getProjectileTooltips())
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceElement(SourceElement.FIRE)
            .build();

    private final ProjectileComponent projectileComponent;

    public JujikaReworkAbility(AbilityCore<JujikaReworkAbility> core) {
        super(core);
        this.isNew = true;

        // Only this one component is registered, so no charge step delays the shot; it fires in
        // the same use event.
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);

        this.addComponents(this.projectileComponent);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Only players can use it, as the meter is fetched per player.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity))
            return;

        // Consume Flame Meter
        PlayerEntity player = (PlayerEntity) entity;
        // A false result stops the use here, so no projectile is created.
        if (!FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, FLAME_COST))
            return;

        // Fire projectile
        this.projectileComponent.shoot(entity, 2.0F, 1f);
    }

    /**
     * Builds the projectile with JujikaProjectile's own defaults; unlike Higan and Hiken, it sets
     * no damage or hitbox here.
     */
    private JujikaProjectile createProjectile(LivingEntity entity) {
        return new JujikaProjectile(entity.field_70170_p, entity, this);
    }
}
