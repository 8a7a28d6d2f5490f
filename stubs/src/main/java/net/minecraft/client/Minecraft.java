// Stand-in for Minecraft (not the game's code): the client singleton holding the player, level and render helpers.
package net.minecraft.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.World;

public class Minecraft {
    private static Minecraft instance;

    // player
    public ClientPlayerEntity field_71439_g;
    // client level
    public World field_71441_e;
    // font
    public final FontRenderer field_71466_p = new FontRenderer();

    private final TextureManager textureManager = new TextureManager();
    private final ClientPlayNetHandler connection = new ClientPlayNetHandler();
    private final EntityRendererManager entityRenderDispatcher = new EntityRendererManager();

    private Minecraft() {
    }

    // getInstance
    public static synchronized Minecraft func_71410_x() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    // Fresh instance (no player, no level, new renderers) and a clean render state and draw log.
    public static synchronized void reset() {
        instance = new Minecraft();
        RenderSystem.bindTexture(null);
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        RenderSystem.clearDrawn();
    }

    // getTextureManager
    public TextureManager func_110434_K() {
        return textureManager;
    }

    // getConnection
    public ClientPlayNetHandler func_147114_u() {
        return connection;
    }

    // getEntityRenderDispatcher
    public EntityRendererManager func_175598_ae() {
        return entityRenderDispatcher;
    }
}
