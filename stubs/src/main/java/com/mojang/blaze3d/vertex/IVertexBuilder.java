// Stand-in for Minecraft (not the game's code): a vertex sink that only knows its texture.
package com.mojang.blaze3d.vertex;

import net.minecraft.util.ResourceLocation;

public interface IVertexBuilder {
    /**
     * Minecraft's IVertexBuilder has no such method.
     */
    ResourceLocation getTexture();
}
