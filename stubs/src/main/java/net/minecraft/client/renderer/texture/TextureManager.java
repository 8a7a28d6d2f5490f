// Stand-in for Minecraft (not the game's code): binding a texture only sets RenderSystem's bound texture.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    // bind
    public void func_110577_a(ResourceLocation location) {
        // Binds without loading the texture first, unlike the game.
        RenderSystem.bindTexture(location);
    }
}
