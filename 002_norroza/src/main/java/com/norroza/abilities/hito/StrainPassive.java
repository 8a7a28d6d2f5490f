/*
 * Keeps each player's strain meter ticking as a passive and, on the client, draws it as a vertical
 * gauge. The constructor adds a GaugeComponent only when isClientSide() is true and registers
 * duringPassive, which hands players to StrainHelper.tickStrain; renderGauge reads the same
 * StrainData through StrainHelper. The gauge is a red bar over a dim full-height background inside
 * a one-pixel black frame, filled from the bottom in proportion to current over max strain.
 */
package com.norroza.abilities.hito;

import com.norroza.data.StrainData;
import com.norroza.util.StrainHelper;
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

public class StrainPassive extends PassiveAbility2 {

    private static final ResourceLocation RED_CONCRETE_TEXTURE =
            new ResourceLocation("minecraft", "textures/block/red_concrete.png");

    public static final AbilityCore<StrainPassive> INSTANCE = new AbilityCore.Builder<StrainPassive>(
            "Strain",
            AbilityCategory.DEVIL_FRUITS,
            AbilityType.PASSIVE,
            StrainPassive::new
    )
    .build();

    public StrainPassive(AbilityCore<StrainPassive> core) {
        super(core);

        // The gauge lambda calls renderGauge, which is marked client-only, so the component is
        // built only inside this branch.
        if (isClientSide()) {
            GaugeComponent gaugeComponent = new GaugeComponent(this,
                    (player, matrixStack, posX, posY, ability) ->
                            renderGauge(player, matrixStack, posX, posY, (StrainPassive) ability));
            this.addComponents(gaugeComponent);
        }

        this.addDuringPassiveEvent(this::duringPassive);
    }

    /**
     * Non-player entities are ignored, so only players have their strain ticked here.
     */
    private void duringPassive(LivingEntity entity) {
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            StrainHelper.tickStrain(player);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void renderGauge(PlayerEntity player, MatrixStack matrixStack, int posX, int posY,
                             StrainPassive ability) {
        Minecraft mc = Minecraft.func_71410_x();
        StrainData strainData = StrainHelper.getStrainData(player);

        float currentStrain = strainData.getStrain();
        float maxStrain = strainData.getMaxStrain();

        // Guards the division below; a zero or negative maximum draws nothing at all, not even the
        // frame.
        if (maxStrain <= 0) return;

        float fillPercentage = currentStrain / maxStrain;

        // Fixed geometry: 10 wide and 30 tall, placed 6 right of posX and 35 above posY, so the
        // bottom edge sits 5 above posY.
        int barWidth = 10;
        int barHeight = 30;
        int barX = posX + 6;
        int barY = posY - 35;

        mc.func_110434_K().func_110577_a(RED_CONCRETE_TEXTURE);

        // The push here and the pop at the end bracket the drawing; no transform is applied in
        // between.
        matrixStack.func_227860_a_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // The background is the same texture over the full bar height, darkened to 30% and 80%
        // opaque, so the unfilled part shows as dim red.
        RenderSystem.color4f(0.3f, 0.3f, 0.3f, 0.8f);
        blit(matrixStack, barX, barY, 0, 0, barWidth, barHeight, 16, 16);

        // The cast truncates: at 45 of 100 strain, 30 × 0.45 = 13.5 becomes 13 filled rows and 17
        // empty ones, and the fill is drawn from barY + 17 down to the bottom.
        int filledHeight = (int)(barHeight * fillPercentage);
        int emptyHeight = barHeight - filledHeight;

                if (filledHeight > 0) {
            // Colour is reset to white first so the fill shows the texture's own red.
            RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
            blit(matrixStack, barX, barY + emptyHeight, 0, 0, barWidth, filledHeight, 16, 16);
        }

                // Texturing stays off only while the frame is filled; afterwards texturing, white
                // colour and blending are all restored so later drawing is not tinted or blended
                // by this gauge.
                RenderSystem.disableTexture();
        RenderSystem.color4f(0.0f, 0.0f, 0.0f, 1.0f);

        // Top, bottom, left and right edges in that order, each one pixel thick and lying just
        // outside the 10 × 30 bar.
        fillRect(matrixStack, barX - 1, barY - 1, barX + barWidth + 1, barY);
        fillRect(matrixStack, barX - 1, barY + barHeight, barX + barWidth + 1, barY + barHeight + 1);
        fillRect(matrixStack, barX - 1, barY, barX, barY + barHeight);
        fillRect(matrixStack, barX + barWidth, barY, barX + barWidth + 1, barY + barHeight);

        RenderSystem.enableTexture();
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();

        matrixStack.func_227865_b_();
    }

    private static void fillRect(MatrixStack matrixStack, int x1, int y1, int x2, int y2) {
        // 0xFF000000 is opaque black in ARGB, so the frame colour is fixed by this call itself.
        AbstractGui.func_238467_a_(matrixStack, x1, y1, x2, y2, 0xFF000000);
    }

    private static void blit(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height,
                             int textureWidth, int textureHeight) {
        // Draws a width × height region starting at (u, v) of the bound texture, whose full size
        // is given as 16 × 16.
        AbstractGui.func_238463_a_(matrixStack, x, y, u, v, width, height, textureWidth, textureHeight);
    }
}
