// Stand-in for Minecraft (not the game's code): a fixed-width font that records text instead of drawing it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

public class FontRenderer {
    // width: 6 pixels per character
    public int func_78256_a(String text) {
        return text == null ? 0 : text.length() * 6;
    }

    public void draw(MatrixStack matrixStack, String text, int x, int y, int colour) {
        RenderSystem.record("text \"" + text + "\" " + x + "," + y);
    }
}
