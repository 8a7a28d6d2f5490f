/*
 * Implements a passive ability that spends a stored energy reserve, kept between 0 and MAX_ENERGY,
 * to heal the user and friendly living entities nearby. On each passive call, duringPassive checks
 * its guards, refills energy and, when the healing interval allows, heals targets in range. Eating
 * adds energy through the consumption component. Every energy change goes through addEnergy, which
 * bounds the value and sends it to a player owner; the client gauge draws the same field, and save
 * and load keep it under the "energy" key.
 */
package com.norroza.abilities.phoenix;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ConsumptionComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.GaugeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireMorphComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper;
import xyz.pixelatedw.mineminenomi.api.util.Interval;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.packets.server.ability.SUpdatePassiveAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

public class PhoenixHealingAuraPassive extends PassiveAbility2 {
    // ── Registration ────────────────────────────────────────────────────────────
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "phoenix_healing_aura", ImmutablePair.of("Passively heals the user and nearby allies within range, has an initial reserve of \u00A7a%s Energy\u00A7r which increases with time and decreases with each heal.", new Object[] { PhoenixHealingAuraPassive.MAX_ENERGY }));
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/phoenix_healing_aura.png");

    public static final AbilityCore<PhoenixHealingAuraPassive> INSTANCE = new AbilityCore.Builder<>("Phoenix Healing Aura", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, PhoenixHealingAuraPassive::new)
            .addDescriptionLine(DESCRIPTION)
            .addDescriptionLine(AbilityDescriptionLine.NEW_LINE, RequireMorphComponent.getTooltip())
            .setIcon(ICON_TEXTURE)
            .build();

    // ── Constants ────────────────────────────────────────────────────────────────
    private static final int MAX_ENERGY = 100;
    private static final float HEAL_RANGE = 12;
    private static final float HEAL_AMOUNT = 2.5F; // 1.25 hearts
    private static final double ENERGY_COST_PER_HEAL = 5;
    private static final int HEAL_INTERVAL_TICKS = 40; // 2 seconds

    // ── State ────────────────────────────────────────────────────────────────
    private final RequireMorphComponent requireMorphComponent = new RequireMorphComponent(this, ModMorphs.PHOENIX_FLY.get());
    private final ConsumptionComponent consumptionComponent = new ConsumptionComponent(this).addConsumptionEvent(this::onConsumption);

    /**
     * Each new instance starts full; load later replaces this value with the saved one.
     */
    private double energy = MAX_ENERGY; // Start with full reserve

    private Interval healingInterval = new Interval(HEAL_INTERVAL_TICKS);
    private Interval recuperationInterval = new Interval(10);

    // ── Constructor ────────────────────────────────────────────────────────────
    public PhoenixHealingAuraPassive(AbilityCore<PhoenixHealingAuraPassive> core) {
        super(core);

        // renderGauge is client-only, so the gauge is attached only on the client, while the morph
        // and consumption components are added on both sides.
        if( isClientSide() ) {
            GaugeComponent gaugeComponent = new GaugeComponent(this, (player, matrixStack, posX, posY, ability) ->
                    renderGauge(player, matrixStack, posX, posY, (PhoenixHealingAuraPassive) ability));
            this.addComponents(gaugeComponent);
        }

        this.addComponents(this.requireMorphComponent, this.consumptionComponent);

        // Add tick event
        this.addDuringPassiveEvent(this::duringPassive);
    }

    // ── Tick ────────────────────────────────────────────────────────────────
    private void duringPassive(LivingEntity entity) {
        if( entity.field_70170_p.field_72995_K ) return;
        if( !(this.requireMorphComponent.checkRequirements(entity)) ) return;
        // This returns before any refill, so energy neither regenerates nor is spent while the
        // entity is in combat.
        if( WyHelper.isInCombat(entity) ) return;

        // This is a +10 bonus on top of the trickle, and the 10-tick recuperation interval limits
        // how often it can fire.
        if( entity.func_70608_bn() && this.recuperationInterval.canTick() ) {
        this.addEnergy(entity, 10);
        }

        // This is the base trickle: one heal costs 5, so 5 / 0.05 = 100 passive calls refill one
        // heal's worth.
        this.addEnergy(entity, 0.05);

        if( this.healingInterval.canTick() && this.energy >= ENERGY_COST_PER_HEAL) {
        // The filter argument is null, so all filtering happens in the loop; the user is skipped
        // there and handled after it.
        List<LivingEntity> nearbyEntities = WyHelper.getNearbyLiving(entity.func_213303_ch(), entity.field_70170_p, HEAL_RANGE, null);

        for(LivingEntity target : nearbyEntities) {
            if( target == entity )
                continue;
            if( !target.func_70089_S() )
                continue;
            if( !ModEntityPredicates.getFriendlyFactions(entity).test(target) )
                continue;
            // Targets already at or above their maximum are skipped, so they cost no energy.
            if( target.func_110143_aJ() >= target.func_110138_aP() )
                continue;

            // Energy is re-checked for each target because every heal spends 5: from 100 energy at
            // most 20 allies are healed in one pass, and targets later in the list get nothing
            // once energy falls below 5.
            if(this.energy >= ENERGY_COST_PER_HEAL) {
                target.func_70691_i(HEAL_AMOUNT);

                // Along with the flat HEAL_AMOUNT, each healed ally gets a 60-tick (20 * 3) effect
                // at amplifier 0.
                target.func_195064_c(new EffectInstance(Effects.field_76428_l, 20 * 3, 0));

                WyHelper.spawnParticleEffect(ModParticleEffects.BLUE_FLAMES.get(),
                        entity, target.func_226277_ct_(), target.func_226278_cu_() + target.func_213302_cg() / 2F, target.func_226281_cx_());

                this.addEnergy(entity, -ENERGY_COST_PER_HEAL);
            }
        }

        // The user heals last, using only the energy the allies left, so with many injured allies
        // in range the user may get no heal in that pass.
        if(entity.func_110143_aJ() < entity.func_110138_aP() && this.energy >= ENERGY_COST_PER_HEAL) {
            entity.func_70691_i(HEAL_AMOUNT);
            this.addEnergy(entity, -ENERGY_COST_PER_HEAL);
        }
        }
    }
    
    // ── Consumption ────────────────────────────────────────────────────────────
    private boolean onConsumption(LivingEntity entity, IAbility ability, int nutrition, float saturationModifier) {
        // Food converts at twice nutrition times saturation, so nutrition 6 with modifier 0.6
        // gives 7.2 energy, which addEnergy then bounds.
        this.addEnergy(entity, nutrition * saturationModifier * 2);
        return true;
    }

    // ── Gauge ────────────────────────────────────────────────────────────────
    @OnlyIn(Dist.CLIENT)
    private void renderGauge(PlayerEntity player, MatrixStack matrixStack, int posX, int posY, PhoenixHealingAuraPassive ability) {
        Minecraft mc = Minecraft.func_71410_x();

        mc.func_110434_K().func_110577_a(ModResources.WIDGETS);
        RendererHelper.drawIcon(ICON_TEXTURE, matrixStack, posX, posY - 38, 0, 32, 32);

        DecimalFormat energyFormat = new DecimalFormat("#0.0");
        String energy = energyFormat.format(ability.energy);
        // The text is centred on posX + 15 by subtracting half its pixel width; a 20-pixel string
        // starts at posX + 5.
        WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, energy, (posX + 15) - mc.field_71466_p.func_78256_a(energy) / 2, posY - 25, Color.WHITE.getRGB());
    }

    // ── Energy ────────────────────────────────────────────────────────────────
    public void addEnergy(LivingEntity entity, double energy) {
        // A negative argument spends energy; the sum is bounded to 0..MAX_ENERGY, so 98 + 10
        // becomes 100.
        this.energy = MathHelper.func_151237_a(this.energy + energy, 0, MAX_ENERGY);
        // Only player owners get the synced value, and the packet goes out on every change,
        // including each trickle.
        if( entity instanceof PlayerEntity)
            WyNetwork.sendTo(new SUpdatePassiveAbilityDataPacket((PlayerEntity) entity, this), (PlayerEntity) entity);
    }

    // ── Save/Load ────────────────────────────────────────────────────────────────
    @Override
    public CompoundNBT save(CompoundNBT nbt) {
        nbt = super.save(nbt);
        nbt.func_74780_a("energy", this.energy);
        return nbt;
    }

    @Override
    public void load(CompoundNBT nbt) {
        super.load(nbt);
        // The stored value is assigned directly rather than through addEnergy, so no bounding or
        // packet happens on load.
        this.energy = nbt.func_74769_h("energy");
    }
}
