// Stand-in for Mine Mine no Mi (not the library's code): draws an ability icon (recorded, not drawn).
package xyz.pixelatedw.mineminenomi.api.helpers;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.util.ResourceLocation;

public class RendererHelper {
    public static void drawIcon(ResourceLocation texture, MatrixStack matrixStack, float x, float y, float z, float width, float height) {
        RenderSystem.bindTexture(texture);
        AbstractGui.func_238463_a_(matrixStack, (int) x, (int) y, 0, 0, (int) width, (int) height, (int) width, (int) height);
    }
}
