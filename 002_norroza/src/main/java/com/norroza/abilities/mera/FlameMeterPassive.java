/*
 * Adds a passive ability that, whenever its passive hook runs for a player, advances that player's
 * flame meter through FlameMeterHelper. On the client it also attaches a gauge component that
 * draws the same meter as a vertical bar. The tick path and the render path share no fields in
 * this class; both read the player's FlameMeterData through the helper, so the gauge shows
 * whatever the tick path last left there.
 */
package com.norroza.abilities.mera;

import com.norroza.data.FlameMeterData;
import com.norroza.util.FlameMeterHelper;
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
 * Flame Meter Passive.
 * Ticks the player's flame meter and renders it as a vertical gauge.
 */
public class FlameMeterPassive extends PassiveAbility2 {

    /**
     * One texture serves as both the background and the fill, and the colour set just before each
     * blit tints it differently.
     */
    private static final ResourceLocation FIRE_CORAL_BLOCK_TEXTURE = 
        new ResourceLocation("minecraft", "textures/block/fire_coral_block.png");

    public static final AbilityCore<FlameMeterPassive> INSTANCE = new AbilityCore.Builder<>(
            "Flame Meter", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, FlameMeterPassive::new)
            .build();

    public FlameMeterPassive(AbilityCore<FlameMeterPassive> core) {
        super(core);

        // The gauge is built only on the client, because renderGauge is client-only; on the server
        // the ability carries just the passive hook.
        if (this.isClientSide()) {
            GaugeComponent gaugeComponent = new GaugeComponent(this, 
                (player, matrixStack, posX, posY, ability) -> {
                    renderGauge(player, matrixStack, posX, posY, (FlameMeterPassive) ability);
                });
            this.addComponents(gaugeComponent);
        }
        
        // The passive hook is registered on both sides, unlike the gauge.
        this.addDuringPassiveEvent(this::duringPassive);
    }

    private void duringPassive(LivingEntity entity) {
        // Entities that are not players have no flame meter here, so they are skipped.
        if(entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity)entity;
            FlameMeterHelper.tickMeter(player);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void renderGauge(PlayerEntity player, MatrixStack matrixStack, int posX, int posY, FlameMeterPassive ability) {
        Minecraft mc = Minecraft.func_71410_x();
        FlameMeterData meterData = FlameMeterHelper.getFlameMeterData(player);
        
        float currentMeter = meterData.getFlameMeter();
        float maxMeter = meterData.getMaxFlameMeter();
        
        // A max of zero or less would divide by zero or invert the fraction, so no bar is drawn in
        // that case.
        if (maxMeter <= 0) return;
        
        // For example, a current value of 15 against a max of 30 gives 0.5.
        float fillPercentage = currentMeter / maxMeter;
        
        int barWidth = 10;
        int barHeight = 30;
        
        // The bar is offset 6 pixels right and 35 up, so its 30-pixel height ends 5 pixels above
        // posY.
        int barX = posX + 6;
        int barY = posY - 35;
        
        mc.func_110434_K().func_110577_a(FIRE_CORAL_BLOCK_TEXTURE);
        
        matrixStack.func_227860_a_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        // The dark, translucent background covers the full 10 by 30 area first, and the fill is
        // then drawn over it.
        RenderSystem.color4f(0.3f, 0.15f, 0.1f, 0.8f);
        blit(matrixStack, barX, barY, 0, 0, barWidth, barHeight, 16, 16);
        
        // The cast truncates, so 0.5 gives 15 pixels but 0.02 gives 0.6, which becomes 0, and no
        // fill is drawn.
        int filledHeight = (int)(barHeight * fillPercentage);
        int emptyHeight = barHeight - filledHeight;
        
        if (filledHeight > 0) {
            RenderSystem.color4f(1.0f, 0.5f, 0.2f, 1.0f);
            // The fill starts emptyHeight below the top, so it grows upward from the bottom; at 15
            // filled, it starts at barY + 15.
            blit(matrixStack, barX, barY + emptyHeight, 0, 0, barWidth, filledHeight, 16, 16);
        }
        
        // Texturing is turned off for the solid border strips and turned back on afterwards, and
        // the colour goes back to white, so later GUI drawing stays textured and untinted.
        RenderSystem.disableTexture();
        RenderSystem.color4f(0.0f, 0.0f, 0.0f, 1.0f);
        // These are four one-pixel strips (top, bottom, left, right) that lie just outside the
        // bar's area and frame it.
        fillRect(matrixStack, barX - 1, barY - 1, barX + barWidth + 1, barY);
        fillRect(matrixStack, barX - 1, barY + barHeight, barX + barWidth + 1, barY + barHeight + 1);
        fillRect(matrixStack, barX - 1, barY, barX, barY + barHeight);
        fillRect(matrixStack, barX + barWidth, barY, barX + barWidth + 1, barY + barHeight);
        RenderSystem.enableTexture();
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
        
        matrixStack.func_227865_b_();
    }
    
    /**
     * The border colour is fixed inside this wrapper, so callers pass only the two corners.
     */
    private static void fillRect(MatrixStack matrixStack, int x1, int y1, int x2, int y2) {
        AbstractGui.func_238467_a_(matrixStack, x1, y1, x2, y2, 0xFF000000);
    }
    
    private static void blit(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight) {
        AbstractGui.func_238463_a_(matrixStack, x, y, u, v, width, height, textureWidth, textureHeight);
    }
}
