/*
 * Throws a burst of ice spears that lasts as long as the Ice Meter can pay for each one. The first
 * use triggers continuity, and onContinuityStart then starts the pointing animation and the
 * repeater. Each repeater trigger charges ICE_COST_PER_SPEAR, checks canUse and shoots one
 * IceBlockPartisanProjectile. A second use, a failed payment, a non-player user or a failed canUse
 * all stop the repeater. onRepeaterStop then ends both continuity and the animation, so every path
 * out of the burst goes through that single method.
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RepeaterComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBlockPartisanProjectile;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;

/**
 * Reworked Ice Block: Partisan that uses the Ice Meter system instead of cooldown.
 */
public class IceBlockPartisanReworkAbility extends Ability
{
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "ice_block_partisan_rework", ImmutablePair.of("Creates several spears of ice that the user hurls at the enemy", null), ImmutablePair.of("§bUses Ice Meter instead of cooldown§r", null));
    /**
     * Charged once per repeater trigger, not once per use. If the repeater fires eight times, the
     * meter is charged 40 in total.
     */
    private static final float ICE_COST_PER_SPEAR = 5.0F;
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/ice_block_partisan_rework.png");
    public static final AbilityCore<IceBlockPartisanReworkAbility> INSTANCE = new AbilityCore.Builder<>("Ice Block: Partisan", AbilityCategory.DEVIL_FRUITS, IceBlockPartisanReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.IMBUING)
            .setSourceElement(SourceElement.ICE)
            .build();

    private final ContinuousComponent continuousComponent;
    private final RepeaterComponent repeaterComponent;
    private final ProjectileComponent projectileComponent;
    private final AnimationComponent animationComponent;

    public IceBlockPartisanReworkAbility(AbilityCore<IceBlockPartisanReworkAbility> core)
    {
        super(core);
        this.isNew = true;
        this.continuousComponent = new ContinuousComponent(this, true).addStartEvent(this::onContinuityStart);
        this.repeaterComponent = new RepeaterComponent(this).addTriggerEvent(this::onRepeaterTrigger).addStopEvent(this::onRepeaterStop);
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);
        this.animationComponent = new AnimationComponent(this);

        this.addComponents(this.continuousComponent, this.repeaterComponent, this.animationComponent, this.projectileComponent);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Acts as a toggle. A second use while continuous stops the repeater, and onRepeaterStop then
     * ends continuity, so the manual stop and the automatic stops share one shutdown.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        if (this.continuousComponent.isContinuous())
        {
            this.repeaterComponent.stop(entity);
        }
        else
        {
            this.continuousComponent.triggerContinuity(entity);
        }
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability)
    {
        // When field_72995_K on the entity's field_70170_p is set, nothing starts here. The
        // animation and the repeater begin only when that flag is clear.
        if (entity.field_70170_p.field_72995_K) return;

        this.animationComponent.start(entity, ModAnimations.POINT_RIGHT_ARM);
        // The values 8 and 4 go to the repeater as they stand. Each of its triggers runs
        // onRepeaterTrigger, which may stop the burst early.
        this.repeaterComponent.start(entity, 8, 4);
    }

    private void onRepeaterTrigger(LivingEntity entity, IAbility ability)
    {
        // Each spear consumes ice meter; stop when it runs out
        if (!(entity instanceof PlayerEntity))
        {
            // Non-players have no meter, so the repeater stops on the first trigger and no spear
            // leaves.
            this.repeaterComponent.stop(entity);
            return;
        }
        
        PlayerEntity player = (PlayerEntity) entity;
        IceMeterData meterData = IceMeterHelper.getIceMeterData(player);
        
        if (!meterData.consumeMeter(player, ICE_COST_PER_SPEAR))
        {
            this.repeaterComponent.stop(entity);
            return;
        }

        // canUse is checked on every trigger, so a state that blocks the ability mid-burst also
        // stops the repeater, and with it continuity.
        if (canUse(entity).isFail())
        {
            this.repeaterComponent.stop(entity);
            return;
        }

        this.projectileComponent.shoot(entity, 2.0F, 1.0F);
    }

    /**
     * Single shutdown point for the toggle and for every stop in onRepeaterTrigger. Clearing
     * continuity here makes the next use start a fresh burst instead of stopping one.
     */
    private void onRepeaterStop(LivingEntity entity, IAbility ability)
    {
        this.continuousComponent.stopContinuity(entity);
        this.animationComponent.stop(entity);
    }

    /**
     * Supplier used by projectileComponent.shoot. It builds one spear per trigger from the user's
     * field_70170_p, with this ability as its source.
     */
    private IceBlockPartisanProjectile createProjectile(LivingEntity entity)
    {
        return new IceBlockPartisanProjectile(entity.field_70170_p, entity, this);
    }
}
