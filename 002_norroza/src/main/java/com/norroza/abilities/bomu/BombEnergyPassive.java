/*
 * Runs each player's Bomb Energy upkeep while the passive is held and, on the client, draws a
 * vertical energy gauge with a heat strip. The passive tick hands the player to
 * BombEnergyHelper.tickEnergy, so whatever per-tick changes happen to energy or heat live there.
 * The gauge only reads the same BombEnergyData through getters. Rendering pushes the matrix and
 * changes blend, colour and texture state, then turns texturing back on and resets the colour to
 * white before popping, so later HUD drawing is not tinted.
 */
package com.norroza.abilities.bomu;

import com.norroza.data.BombEnergyData;
import com.norroza.util.BombEnergyHelper;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.GaugeComponent;

/**
 * Bomb Energy Passive - Shows the Bomb Energy gauge and ticks the player's Bomb Energy.
 */
public class BombEnergyPassive extends PassiveAbility2 {
    
    /**
     * One texture serves both the dimmed background and the heat-tinted fill.
     */
    private static final ResourceLocation ORANGE_CONCRETE_TEXTURE = 
        new ResourceLocation("minecraft", "textures/block/orange_concrete.png");
    
    public static final AbilityCore<BombEnergyPassive> INSTANCE = new AbilityCore.Builder<>("Bomb Energy", 
            AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, BombEnergyPassive::new)
            .build();

    public BombEnergyPassive(AbilityCore<BombEnergyPassive> core) {
        super(core);

        // The gauge component is added only on the client side, so a server-side instance has no
        // renderer attached.
        if (isClientSide()) {
            GaugeComponent gaugeComponent = new GaugeComponent(this,
                    (player, matrixStack, posX, posY, ability) -> this.renderGauge(player, matrixStack, posX, posY,
                    (BombEnergyPassive) ability));
            this.addComponents(gaugeComponent);
        }

        this.addDuringPassiveEvent(this::duringPassive);
    }

    /**
     * Non-player entities holding the passive get no energy tick.
     */
    private void duringPassive(LivingEntity entity) {
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            BombEnergyHelper.tickEnergy(player);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void renderGauge(PlayerEntity player, MatrixStack matrixStack, int posX, int posY, BombEnergyPassive ability) {
        Minecraft mc = Minecraft.func_71410_x();
        BombEnergyData energyData = BombEnergyHelper.getBombEnergyData(player);
        
        float currentEnergy = energyData.getBombEnergy();
        float maxEnergy = energyData.getMaxBombEnergy();
        float heat = energyData.getHeat();
        
        // Guards the division below: with a zero or negative maximum, nothing is drawn.
        if (maxEnergy <= 0) return;
        
        // Calculate percentage for bar fill
        float fillPercentage = currentEnergy / maxEnergy;
        
        // Draw the orange concrete energy bar (vertical)
        int barWidth = 10;
        // The bar covers 10 by 30 pixels, with its top 35 pixels above posY, so its bottom edge
        // sits at posY - 5.
        int barHeight = 30;
        int barX = posX + 6;
        int barY = posY - 35;
        
        // Color based on heat - goes from orange to red as heat increases
        float heatRatio = Math.min(1.0f, heat / 100.0f);
        float r = 1.0f;
        // Green falls linearly with heat: heat 0 gives 0.65 (orange), heat 50 gives 0.325, and
        // heat 100 or more gives 0 (pure red).
        float g = 0.65f * (1.0f - heatRatio);
        float b = 0.0f;
        
        // Bind orange concrete texture and draw
        mc.func_110434_K().func_110577_a(ORANGE_CONCRETE_TEXTURE);
        
        // Draw empty background (dark)
        matrixStack.func_227860_a_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.color4f(0.3f, 0.3f, 0.3f, 0.8f);
        // The whole bar is drawn dimmed first so the unfilled part shows dark behind the fill.
        blit(matrixStack, barX, barY, 0, 0, barWidth, barHeight, 16, 16);
        
        // Draw filled portion
        int filledHeight = (int)(barHeight * fillPercentage);
        // The fill grows up from the bottom. At 50 of 100 energy, filledHeight is 15, so the fill
        // starts 15 pixels below the bar's top.
        int emptyHeight = barHeight - filledHeight;
        
        // The cast truncates, so energy below 1/30 of the maximum draws no fill.
        if (filledHeight > 0) {
            RenderSystem.color4f(r, g, b, 1.0f);
            blit(matrixStack, barX, barY + emptyHeight, 0, 0, barWidth, filledHeight, 16, 16);
        }
        
        // Draw heat warning overlay if high
        if (heat > 50.0f) {
            int heatBarWidth = 4;
            // Height is heat over 100 times 30, anchored to the bar's bottom. For example, heat 80
            // gives a 24-pixel strip.
            int heatBarHeight = (int)(barHeight * (heat / 100.0f));
            // The 4-pixel strip sits 2 pixels left of the bar, spanning barX - 6 to barX - 2.
            int heatX = barX - heatBarWidth - 2;
            
            RenderSystem.disableTexture();
            RenderSystem.color4f(1.0f, 0.0f, 0.0f, 0.8f);
            // The fill takes its own colour, so the strip's red is passed to it.
            AbstractGui.func_238467_a_(matrixStack, heatX, barY + barHeight - heatBarHeight, heatX + heatBarWidth, barY + barHeight, 0xCCFF0000);
        }
        
        // Draw border
        RenderSystem.disableTexture();
        RenderSystem.color4f(0.0f, 0.0f, 0.0f, 1.0f);
        // Four 1-pixel rectangles outline the bar just outside its 10 by 30 area.
        fillRect(matrixStack, barX - 1, barY - 1, barX + barWidth + 1, barY); // top
        fillRect(matrixStack, barX - 1, barY + barHeight, barX + barWidth + 1, barY + barHeight + 1); // bottom
        fillRect(matrixStack, barX - 1, barY, barX, barY + barHeight); // left
        fillRect(matrixStack, barX + barWidth, barY, barX + barWidth + 1, barY + barHeight); // right
        
        RenderSystem.enableTexture();
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        matrixStack.func_227865_b_();
    }
    
    /**
     * The colour is opaque black in ARGB, independent of the RenderSystem colour set before it.
     */
    private static void fillRect(MatrixStack matrixStack, int x1, int y1, int x2, int y2) {
        AbstractGui.func_238467_a_(matrixStack, x1, y1, x2, y2, 0xFF000000);
    }
    
    private static void blit(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight) {
        AbstractGui.func_238463_a_(matrixStack, x, y, u, v, width, height, textureWidth, textureHeight);
    }
}
