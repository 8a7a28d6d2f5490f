// Stand-in for Minecraft (not the game's code): render state plus a log of everything asked to be drawn.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

public class RenderSystem {
    private static final List<String> DRAWN = new ArrayList<>();
    // blend and texture switches are kept as state only; nothing reads them here
    private static boolean blend;
    private static boolean texture = true;
    private static final float[] COLOUR = {1.0F, 1.0F, 1.0F, 1.0F};
    private static ResourceLocation bound;

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    /**
     * Empty here; in Minecraft this sets the usual source-alpha blend function.
     */
    public static void defaultBlendFunc() {
    }

    public static void color4f(float r, float g, float b, float a) {
        COLOUR[0] = r;
        COLOUR[1] = g;
        COLOUR[2] = b;
        COLOUR[3] = a;
    }

    public static void disableTexture() {
        texture = false;
    }

    public static void enableTexture() {
        texture = true;
    }

    public static float[] colour() {
        return COLOUR.clone();
    }

    public static void bindTexture(ResourceLocation location) {
        bound = location;
    }

    public static ResourceLocation boundTexture() {
        return bound;
    }

    public static synchronized void record(String line) {
        DRAWN.add(line);
    }

    public static synchronized List<String> drawn() {
        return new ArrayList<>(DRAWN);
    }

    public static synchronized void clearDrawn() {
        DRAWN.clear();
    }
}
