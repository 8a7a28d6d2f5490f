// Stand-in for Minecraft (not the game's code): the overlay value meaning "no overlay".
package net.minecraft.client.renderer.texture;

/**
 * NO_OVERLAY is 0 here; the game packs (0, 10).
 */
public class OverlayTexture {
    // NO_OVERLAY
    public static final int field_229196_a_ = 0;
}
