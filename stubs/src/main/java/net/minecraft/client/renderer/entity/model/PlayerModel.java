// Stand-in for Minecraft (not the game's code): the player model, wide or slim arms.
package net.minecraft.client.renderer.entity.model;

import net.minecraft.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends BipedModel<T> {
    private final boolean slim;

    public PlayerModel(float modelSize, boolean slim) {
        super(modelSize);
        this.slim = slim;
    }

    public boolean isSlim() {
        return slim;
    }
}
