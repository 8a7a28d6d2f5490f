/*
 * Defines a two-mode fire-bullet ability that is paid for from the Flame Meter. The use event
 * reads the current AltModeComponent mode. In HIGAN it pays 10 and shoots at once. In HIGAN_MAGNUM
 * it pays 25 and starts a charge, and the charge end event does the shooting. Both paths shoot
 * through ProjectileComponent, which calls createProjectile, so the projectile stats follow
 * whatever mode is active when the shot happens. Mode changes only swap the displayed name and
 * icon.
 */
package com.norroza.abilities.mera;

import com.norroza.util.FlameMeterHelper;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.mera.HiganProjectile;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyRegistry;

public class HiganReworkAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza",
            "higan_rework",
            Pair.of("Turns the user's fingertips into flames and shoots bullets made of fire from them", null),
            Pair.of("§cUses Flame Meter instead of cooldown§r", null),
            Pair.of("§6Flame Cost: 10 (Higan) / 25 (Magnum)§r", null)
    );

    /**
     * Meter amounts taken per use; the Magnum cost is taken when the charge begins, not when the
     * shot is fired.
     */
    private static final float FLAME_COST = 10;
    private static final float MAGNUM_FLAME_COST = 25;
    /**
     * Passed to ChargeComponent.startCharging, so a Magnum shot comes out only after this charge
     * has run its course.
     */
    private static final int MAGNUM_CHARGE_TIME = 20;

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/higan_rework.png");
    private static final ResourceLocation MAGNUM_ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/higan_magnum_rework.png");

    private static final TranslationTextComponent MODE_HIGAN_NAME = new TranslationTextComponent(WyRegistry.registerName("ability.norroza.higan_rework", "Higan"));
    private static final TranslationTextComponent MODE_MAGNUM_NAME = new TranslationTextComponent(WyRegistry.registerName("ability.norroza.higan_rework.magnum", "Higan Magnum"));

    /**
     * Static fields initialise top to bottom, so DESCRIPTION and ICON_TEXTURE must stay declared
     * above this builder, or it would receive null.
     */
    public static final AbilityCore<HiganReworkAbility> INSTANCE = new AbilityCore.Builder<HiganReworkAbility>("Higan", AbilityCategory.DEVIL_FRUITS, HiganReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE)
            .addAdvancedDescriptionLine(ProjectileComponent.getProjectileTooltips())
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceElement(SourceElement.FIRE)
            .build();

    private final ProjectileComponent projectileComponent;
    private final AltModeComponent<Mode> altModeComponent;
    private final ChargeComponent chargeComponent;

    public HiganReworkAbility(AbilityCore<HiganReworkAbility> core) {
        super(core);
        this.isNew = true;

        // Components are created first and then handed to addComponents. The mode component starts
        // in HIGAN, so a fresh ability fires plain bullets until the mode is switched.
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);
        this.altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.HIGAN)
                .addChangeModeEvent(this::onAltModeChange);
        this.chargeComponent = new ChargeComponent(this)
                .addEndEvent(this::onChargeEndEvent);

        this.addComponents(this.projectileComponent, this.altModeComponent, this.chargeComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Non-player users are ignored, since the Flame Meter is looked up per player.
        if (!(entity instanceof PlayerEntity))
            return;

        PlayerEntity player = (PlayerEntity) entity;
        if (this.altModeComponent.isMode(Mode.HIGAN_MAGNUM)) {
            // When consumeMeter returns false the use stops here, and no charge is started.
            if (!FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, MAGNUM_FLAME_COST))
                return;

            this.chargeComponent.startCharging(entity, MAGNUM_CHARGE_TIME);
        } else {
            if (!FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, FLAME_COST))
                return;

            // Plain Higan fires in the same use event as the payment, then emits MERA_SFX at the
            // user's position.
            this.projectileComponent.shoot(entity, 2.0F, 1f);
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 2.0F, 1.0F);
        }
    }

    private void onAltModeChange(LivingEntity entity, IAbility ability, Mode mode) {
        if (mode == Mode.HIGAN) {
            this.setDisplayName(MODE_HIGAN_NAME);
            this.setDisplayIcon(ICON_TEXTURE);
        } else if (mode == Mode.HIGAN_MAGNUM) {
            this.setDisplayName(MODE_MAGNUM_NAME);
            this.setDisplayIcon(MAGNUM_ICON_TEXTURE);
        }
    }

    private void onChargeEndEvent(LivingEntity entity, IAbility ability) {
        // The mode is read again when the charge finishes, so a charge that ends while the mode is
        // HIGAN shoots nothing, and the 25 paid at the start is not given back here.
        if (!this.altModeComponent.isMode(Mode.HIGAN_MAGNUM)) return;

        this.projectileComponent.shoot(entity, 3.0F, 1.0F);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 2.5F, 0.9F);
    }

    /**
     * Factory given to ProjectileComponent and called on each shoot. The Magnum overrides (damage
     * 30 and a 1x1x1 entity hitbox) apply only if the mode is HIGAN_MAGNUM at that moment; HIGAN
     * keeps HiganProjectile's own defaults.
     */
    private HiganProjectile createProjectile(LivingEntity entity) {
        HiganProjectile proj = new HiganProjectile(entity.field_70170_p, entity, this);
        proj.func_70015_d(100);

        if (this.altModeComponent.isMode(Mode.HIGAN_MAGNUM)) {
            proj.setDamage(30f);
            proj.setEntityCollisionSize(1, 1, 1);
        }

        return proj;
    }

    /**
     * Values handled by AltModeComponent; HIGAN is the starting mode set in the constructor.
     */
    public enum Mode {
        HIGAN,
        HIGAN_MAGNUM
    }
}
