/*
 * Defines a charged fire-fist ability paid for from the Flame Meter, with a large and a small
 * mode. Using it takes a flat 60 from the meter in either mode and starts a 20-tick charge. The
 * charge start event freezes the user, plays the punch animation and shows the energy overlay. The
 * end event removes the animation and overlay and fires the fist. ProjectileComponent builds the
 * fist through createProjectile, which reads the current mode to choose between the large fist and
 * the short-lived, block-passing small one. Mode changes only swap the displayed name.
 */
package com.norroza.abilities.mera;

import com.norroza.entities.projectiles.mera.HikenFistProjectile;
import com.norroza.util.FlameMeterHelper;

import java.awt.Color;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyRegistry;

public class HikenReworkAbility extends Ability {

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza",
            "hiken_rework",
            Pair.of("Turns the user's fist into flames and launches it towards the target", null),
            Pair.of("§cUses Flame Meter instead of cooldown§r", null),
            Pair.of("§6Flame Cost: 60§r", null)
    );

    /**
     * Paid once per use in both modes; the modes differ only in the projectile built, not in
     * price.
     */
    private static final float FLAME_COST = 60;
    /**
     * Also used for the charge tooltip and for the MOVEMENT_BLOCKED length in startChargeEvent, so
     * the user stays still for the whole charge.
     */
    private static final int CHARGE_TIME = 20;

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/hiken_rework.png");
    private static final TranslationTextComponent MODE_HIKEN_NAME = new TranslationTextComponent(WyRegistry.registerName("ability.norroza.hiken_rework", "Hiken"));

    private static final TranslationTextComponent MODE_HIKEN_SMALL_NAME = new TranslationTextComponent(WyRegistry.registerName("ability.norroza.hiken_rework.small", "Hiken: Small"));

    /**
     * Hex colour with an alpha part. It must be declared above OVERLAY, because static fields
     * initialise in order and OVERLAY reads it.
     */
    private static final Color COLOR = WyHelper.hexToRGB("#FF4500AA");
    private static final AbilityOverlay OVERLAY = new AbilityOverlay.Builder().setColor(COLOR).setRenderType(AbilityOverlay.RenderType.ENERGY).build();

    /**
     * The builder reads DESCRIPTION, CHARGE_TIME and ICON_TEXTURE, so those must stay above it.
     * The advanced lines add the charge tooltip, the projectile stats and a text summary of both
     * modes.
     */
    public static final AbilityCore<HikenReworkAbility> INSTANCE = new AbilityCore.Builder<HikenReworkAbility>("Hiken", AbilityCategory.DEVIL_FRUITS, HikenReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, ChargeComponent.getTooltip(CHARGE_TIME))
            .addAdvancedDescriptionLine(ProjectileComponent.getProjectileTooltips())
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    (entity, ability) -> new StringTextComponent("§aModes:§r"),
                    (entity, ability) -> new StringTextComponent("  Hiken  Large explosive fist, breaks blocks (no drops), burns and knocks enemies back."),
                    (entity, ability) -> new StringTextComponent("  Hiken Small  Compressed fire punch (50 damage, short range), phases through blocks, pierces enemies.")
            )
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceElement(SourceElement.FIRE)
            .build();

    private final ProjectileComponent projectileComponent;
    private final AltModeComponent<Mode> altModeComponent;
    private final ChargeComponent chargeComponent;
    private final AnimationComponent animationComponent;
    private final SkinOverlayComponent skinOverlayComponent;

    public HikenReworkAbility(AbilityCore<HikenReworkAbility> core) {
        super(core);
        this.isNew = true;

        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);
        // HIKEN is the starting mode. The charge component is wired to both a start and an end
        // event, which together bracket the animation and the overlay.
        this.altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.HIKEN)
                .addChangeModeEvent(this::onAltModeChange);
        this.chargeComponent = new ChargeComponent(this)
                .addStartEvent(this::startChargeEvent)
                .addEndEvent(this::stopChargeEvent);
        this.animationComponent = new AnimationComponent(this);
        this.skinOverlayComponent = new SkinOverlayComponent(this, OVERLAY);

        this.addComponents(this.projectileComponent, this.altModeComponent, this.chargeComponent, this.animationComponent, this.skinOverlayComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity))
            return;

        PlayerEntity player = (PlayerEntity) entity;
        // If consumeMeter returns false, no charge starts, so no movement block, animation or shot
        // follows.
        if (!FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, FLAME_COST))
            return;

        // Firing waits for stopChargeEvent; the use itself only pays and starts the charge.
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }

    private void onAltModeChange(LivingEntity entity, IAbility ability, Mode mode) {
        if (mode == Mode.HIKEN) {
            this.setDisplayName(MODE_HIKEN_NAME);
            this.setDisplayIcon(ICON_TEXTURE);
        } else if (mode == Mode.HIKEN_SMALL) {
            this.setDisplayName(MODE_HIKEN_SMALL_NAME);
            // Both modes share one icon, so only the name shows which mode is active.
            this.setDisplayIcon(ICON_TEXTURE);
        }
    }

    private void startChargeEvent(LivingEntity entity, IAbility ability) {
        // Blocks movement for CHARGE_TIME ticks, so the user stands still until the fist is fired.
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), CHARGE_TIME, 0));
        // The animation and overlay started here are stopped and hidden in stopChargeEvent.
        // Anything added here should be undone there too.
        this.animationComponent.start(entity, ModAnimations.CHARGE_PUNCH);
        this.skinOverlayComponent.showAll(entity);
    }

    private void stopChargeEvent(LivingEntity entity, IAbility ability) {
        this.animationComponent.stop(entity);
        this.skinOverlayComponent.hideAll(entity);

        // The fist is built and fired only after cleanup, using the mode that is current when the
        // charge ends.
        this.projectileComponent.shoot(entity, 3.0F, 1.0F);
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 3.0F, 1.0F);
    }

    private HikenFistProjectile createProjectile(LivingEntity entity) {
        HikenFistProjectile proj = new HikenFistProjectile(entity.field_70170_p, entity, this);
        proj.func_70015_d(100);
        // The 5x3x5 entity hitbox is set for both modes, and the small branch below does not
        // shrink it.
        proj.setEntityCollisionSize(5, 3, 5);

        // The small fist passes through blocks, deals 50 and has a max life of only 6, which is
        // what keeps its range short. The large fist deals 24 and keeps its default block
        // behaviour.
        if (this.altModeComponent.isMode(Mode.HIKEN_SMALL)) {
            proj.setSmallMode(true);
            proj.setPassThroughBlocks();
            proj.setDamage(50f);
            proj.setMaxLife(6);
        } else {
            // Small mode is set explicitly in both branches, so the projectile's own default for
            // it never decides the outcome.
            proj.setSmallMode(false);
            proj.setDamage(24f);
        }

        return proj;
    }

    public enum Mode {
        HIKEN,
        HIKEN_SMALL
    }
}
