package com.norroza.abilities.mera;

import com.norroza.util.FlameMeterHelper;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Hidaruma ability that pays with the Flame Meter and sends small fire orbs at every enemy around
 * the user, setting each one they reach on fire.
 */
public class HidarumaReworkAbility extends Ability {

    /**
     * The third line is plain text shown to players; it does not read FLAME_COST.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza",
            "hidaruma_rework",
            Pair.of("Creates small fire orbs that fly to the enemies around the user and set them on fire", null),
            Pair.of("§cUses Flame Meter instead of cooldown§r", null),
            Pair.of("§6Flame Cost: 15§r", null)
    );

    /**
     * The description line "Flame Cost: 15" must be kept in step with this value.
     */
    private static final float FLAME_COST = 15;
    /**
     * Distance in blocks, around the user's position, that the orbs reach.
     */
    private static final double RANGE = 8.0;
    /**
     * Also shown in the advanced tooltip through INSTANCE.
     */
    private static final float DAMAGE = 4.0F;
    private static final int FIRE_SECONDS = 5;

    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/hidaruma_rework.png");

    public static final AbilityCore<HidarumaReworkAbility> INSTANCE = new AbilityCore.Builder<HidarumaReworkAbility>("Hidaruma", AbilityCategory.DEVIL_FRUITS, HidarumaReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, DealDamageComponent.getTooltip(DAMAGE))
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceElement(SourceElement.FIRE)
            .build();

    /**
     * There is no continuous or hit tracker component, so all orbs land within the one use call
     * and each listed enemy is hurt once per press.
     */
    private final DealDamageComponent dealDamageComponent;

    public HidarumaReworkAbility(AbilityCore<HidarumaReworkAbility> core) {
        super(core);
        this.isNew = true;

        this.dealDamageComponent = new DealDamageComponent(this);

        this.addComponents(this.dealDamageComponent);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Only players have a Flame Meter, so other entities return here without any orb.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity))
            return;

        PlayerEntity player = (PlayerEntity) entity;
        // If the meter cannot pay 15, no orb is sent and no sound plays.
        if (!FlameMeterHelper.getFlameMeterData(player).consumeMeter(player, FLAME_COST))
            return;

        // The enemy predicate leaves out the user and its allies, so only enemies within RANGE get
        // an orb; the cost is paid even when no enemy is near.
        List<LivingEntity> targets = WyHelper.getNearbyLiving(entity.func_213303_ch(), entity.field_70170_p,
                RANGE, ModEntityPredicates.getEnemyFactions(entity));

        for (LivingEntity target : targets) {
            // The fire follows only when the orb's damage actually lands.
            if (this.dealDamageComponent.hurtTarget(entity, target, DAMAGE)) {
                AbilityHelper.setSecondsOnFireBy(target, FIRE_SECONDS, entity);
            }
        }

        // Plays after the hits, at the user's block position, and also when no enemy was found,
        // since the cost is already paid.
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.MERA_SFX.get(), SoundCategory.PLAYERS, 1.0F, 1.2F);
    }
}
