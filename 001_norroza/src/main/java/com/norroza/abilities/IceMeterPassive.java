/*
 * Keeps each player's ice meter ticking as a passive ability and, on the client, draws that meter
 * as a vertical bar. A during-passive event forwards players to IceMeterHelper.tickMeter. A gauge
 * component, added only on the client side, renders the current and maximum values read from
 * IceMeterData. The bar has a dimmed packed-ice backdrop, a full-colour fill that rises from the
 * bottom in step with the meter, and a one-pixel black frame.
 */
package com.norroza.abilities;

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
 * Ice Meter passive ability - ticks the user's ice meter.
 * Renders the meter as a gauge.
 */
public class IceMeterPassive extends PassiveAbility2 {

    private static final ResourceLocation PACKED_ICE_TEXTURE = new ResourceLocation("minecraft", "textures/block/packed_ice.png");

 

    public static final AbilityCore<IceMeterPassive> INSTANCE = new AbilityCore.Builder<>("Ice Meter",
            AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, IceMeterPassive::new)
        .build();

    public IceMeterPassive(AbilityCore<IceMeterPassive> core) {
        super(core);

        // The gauge is attached only on the client because renderGauge is client-only.
        if (this.isClientSide()) {
            GaugeComponent gaugeComponent = new GaugeComponent(this, (player, matrixStack, posX, posY, ability) -> {
                renderGauge(player, matrixStack, posX, posY, (IceMeterPassive) ability);
            });
            this.addComponents(gaugeComponent);
        }

        this.addDuringPassiveEvent(this::duringPassive);
    }

    /**
     * Non-player entities are skipped; only players have a meter to tick.
     */
    private void duringPassive(LivingEntity entity) {
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            IceMeterHelper.tickMeter(player);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void renderGauge(PlayerEntity player, MatrixStack matrixStack, int posX, int posY, IceMeterPassive ability) {
        Minecraft mc = Minecraft.func_71410_x();

        IceMeterData meterData = IceMeterHelper.getIceMeterData(player);
        float currentMeter = meterData.getIceMeter();
        float maxMeter = meterData.getMaxIceMeter();

        // Guards the division below against a zero or negative maximum.
        if (maxMeter <= 0) return;

        float fillPercentage = currentMeter / maxMeter;

        // For example, with 45 of 100 the fill is 0.45, filledHeight is (int)(30 × 0.45) = 13, and
        // emptyHeight is 17, so the fill starts 17 pixels down and runs to the bar's bottom edge.
        int barWidth = 10;
        int barHeight = 30;
        // The bar sits 6 pixels right of the gauge origin and starts 35 pixels above it.
        int barX = posX + 6;
        int barY = posY - 35;

        mc.func_110434_K().func_110577_a(PACKED_ICE_TEXTURE);

        // Paired with the closing matrix call at the end of the method, so any transform changes
        // stay local to this gauge.
        matrixStack.func_227860_a_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // The backdrop is the full-height texture, tinted dark grey at 0.8 alpha, so the empty
        // part stays visible under the fill.
        RenderSystem.color4f(0.3F, 0.3F, 0.3F, 0.8F);
        blit(matrixStack, barX, barY, 0, 0, barWidth, barHeight, 16, 16);

        int filledHeight = (int) (barHeight * fillPercentage);
        int emptyHeight = barHeight - filledHeight;

        // Skipped when the meter rounds down to zero pixels.
        if (filledHeight > 0) {
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
            blit(matrixStack, barX, barY + emptyHeight, 0, 0, barWidth, filledHeight, 16, 16);
        }

        // Texturing is turned off so the frame rectangles draw as flat black; it is turned back on
        // below, together with the colour reset, so later rendering is not tinted or untextured.
        RenderSystem.disableTexture();
        RenderSystem.color4f(0.0F, 0.0F, 0.0F, 1.0F);

        // These four one-pixel strips form the top, bottom, left and right edges just outside the
        // bar.
        fillRect(matrixStack, barX - 1, barY - 1, barX + barWidth + 1, barY);
        fillRect(matrixStack, barX - 1, barY + barHeight, barX + barWidth + 1, barY + barHeight + 1);
        fillRect(matrixStack, barX - 1, barY, barX, barY + barHeight);
        fillRect(matrixStack, barX + barWidth, barY, barX + barWidth + 1, barY + barHeight);

        RenderSystem.enableTexture();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();

        matrixStack.func_227865_b_();
    }

    private static void fillRect(MatrixStack matrixStack, int x1, int y1, int x2, int y2) {
        AbstractGui.func_238467_a_(matrixStack, x1, y1, x2, y2, 0xFF000000);
    }

    private static void blit(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight) {
        AbstractGui.func_238463_a_(matrixStack, x, y, u, v, width, height, textureWidth, textureHeight);
    }
}
