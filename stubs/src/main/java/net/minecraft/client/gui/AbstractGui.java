// Stand-in for Minecraft (not the game's code): GUI fill and blit, recorded in RenderSystem's draw log.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.util.ResourceLocation;

public class AbstractGui {
    // fill: a rectangle in one ARGB colour
    public static void func_238467_a_(MatrixStack matrixStack, int x1, int y1, int x2, int y2, int colour) {
        // Only logs the rectangle; Minecraft's fill draws it.
        RenderSystem.record("fill " + x1 + "," + y1 + "," + x2 + "," + y2 + " #" + String.format("%08X", colour));
    }

    // blit: part of the bound texture, tinted by the current colour
    public static void func_238463_a_(MatrixStack matrixStack, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        ResourceLocation texture = RenderSystem.boundTexture();
        float[] c = RenderSystem.colour();
        RenderSystem.record("blit " + (texture == null ? "none" : texture.toString()) + " " + x + "," + y + " "
                + width + "x" + height + " " + num(u) + "," + num(v)
                + " colour " + num(c[0]) + "," + num(c[1]) + "," + num(c[2]) + "," + num(c[3]));
    }

    private static String num(float f) {
        return f == (int) f ? Integer.toString((int) f) : Float.toString(f);
    }
}
