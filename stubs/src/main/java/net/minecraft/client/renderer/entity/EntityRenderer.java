// Stand-in for Minecraft (not the game's code): base of entity renderers (render factories return these).
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    private final EntityRendererManager manager;

    protected EntityRenderer(EntityRendererManager manager) {
        this.manager = manager;
    }
}
