/*
 * Ticks the Ice Meter that the other ice abilities spend, and draws it on the HUD. The passive
 * event runs IceMeterHelper.tickMeter for player holders. On the client side only, a
 * GaugeComponent calls renderGauge with a HUD position. renderGauge reads current and maximum
 * values from IceMeterData and draws a 10 by 30 vertical bar. A grey background is drawn first,
 * then a packed-ice fill rising from the bottom in proportion to current/max, then a one-pixel
 * border. Render state changed while drawing is restored before the method returns.
 */
package com.norroza.abilities.ice;

import com.norroza.data.IceMeterData;
import com.norroza.util.IceMeterHelper;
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
 * Passive ability that ticks the Ice Meter and displays it as a gauge on the HUD.
 */
public class IceMeterPassive extends PassiveAbility2
{
    private static final ResourceLocation PACKED_ICE_TEXTURE = new ResourceLocation("minecraft", "textures/block/packed_ice.png");
    /**
     * Built as AbilityType.PASSIVE with no description or icon, unlike the active ice abilities.
     */
    public static final AbilityCore<IceMeterPassive> INSTANCE = new AbilityCore.Builder<>("Ice Meter", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, IceMeterPassive::new).build();

    public IceMeterPassive(AbilityCore<IceMeterPassive> core)
    {
        super(core);

        // The gauge is added only on the client side, because its renderer, renderGauge, is marked
        // for Dist.CLIENT. The meter tick below is registered on both sides.
        if (this.isClientSide())
        {
            // The lambda casts the ability back to IceMeterPassive and forwards the player, matrix
            // stack and position that the component supplies.
            GaugeComponent gaugeComponent = new GaugeComponent(this, (player, matrixStack, posX, posY, ability) -> renderGauge(player, matrixStack, posX, posY, (IceMeterPassive) ability));
            this.addComponents(gaugeComponent);
        }
        
        this.addDuringPassiveEvent(this::duringPassive);
    }

    private void duringPassive(LivingEntity entity)
    {
        // Tick the ice meter
        if (entity instanceof PlayerEntity)
        {
            PlayerEntity player = (PlayerEntity) entity;
            IceMeterHelper.tickMeter(player);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void renderGauge(PlayerEntity player, MatrixStack matrixStack, int posX, int posY, IceMeterPassive ability)
    {
        Minecraft mc = Minecraft.func_71410_x();
        IceMeterData meterData = IceMeterHelper.getIceMeterData(player);
        
        // Get current ice meter percentage
        float currentMeter = meterData.getIceMeter();
        float maxMeter = meterData.getMaxIceMeter();
        
        // Guards the division below. A zero or negative maximum draws nothing, not even the
        // background.
        if (maxMeter <= 0) return;
        
        float fillPercentage = currentMeter / maxMeter;
        
        // Position the vertical gauge bar above the given gauge position
        int barWidth = 10;
        int barHeight = 30;
        // The bar sits 6 pixels right of posX and 35 pixels above posY. With its 30-pixel height,
        // its bottom ends 5 pixels above posY.
        int barX = posX + 6;
        int barY = posY - 35;
        
        // Bind the packed ice texture
        mc.func_110434_K().func_110577_a(PACKED_ICE_TEXTURE);
        
        // Paired with the matrixStack call at the end of the method. Every path past the guard
        // reaches both, so they stay balanced.
        matrixStack.func_227860_a_();
        
        // Enable blending for transparency
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        // Draw the background
        RenderSystem.color4f(0.3F, 0.3F, 0.3F, 0.8F);
        // The full bar is drawn first with a dim grey tint. The fill is drawn over it untinted, so
        // the grey that stays visible is the empty share.
        blit(matrixStack, barX, barY, 0, 0, barWidth, barHeight, 16, 16);
        
        // Calculate and draw the filled portion from bottom to top
        int filledHeight = (int) (barHeight * fillPercentage);
        int emptyHeight = barHeight - filledHeight;
        
        // Draw the filled portion
        if (filledHeight > 0) {
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
            blit(matrixStack, barX, barY + emptyHeight, 0, 0, barWidth, filledHeight, 16, 16);
        }
        
        // Draw the outline/border
        RenderSystem.disableTexture();
        RenderSystem.color4f(0.0F, 0.0F, 0.0F, 1.0F);
        
        // Draw outline using fill method
        fillRect(matrixStack, barX - 1, barY - 1, barX + barWidth + 1, barY); // top
        // Each border strip is one pixel wide and sits just outside the bar. Top and bottom span
        // the width plus the corners; left and right cover only the bar's height.
        fillRect(matrixStack, barX - 1, barY + barHeight, barX + barWidth + 1, barY + barHeight + 1); // bottom
        fillRect(matrixStack, barX - 1, barY, barX, barY + barHeight); // left
        fillRect(matrixStack, barX + barWidth, barY, barX + barWidth + 1, barY + barHeight); // right
        
        RenderSystem.enableTexture();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
        
        matrixStack.func_227865_b_();
    }
    
    /**
     * Every rectangle uses the same fixed colour constant, passed with the two corners to
     * AbstractGui.func_238467_a_.
     */
    private static void fillRect(MatrixStack matrixStack, int x1, int y1, int x2, int y2)
    {
        AbstractGui.func_238467_a_(matrixStack, x1, y1, x2, y2, 0xFF000000);
    }
    
    /**
     * Forwards to AbstractGui.func_238463_a_. Its only caller passes u and v of 0 and a 16 by 16
     * texture size.
     */
    private static void blit(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight)
    {
        AbstractGui.func_238463_a_(matrixStack, x, y, u, v, width, height, textureWidth, textureHeight);
    }
}
