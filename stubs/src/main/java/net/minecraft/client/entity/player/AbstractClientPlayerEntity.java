// Stand-in for Minecraft (not the game's code): the client-side copy of a player.
package net.minecraft.client.entity.player;

import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.world.World;

public abstract class AbstractClientPlayerEntity extends PlayerEntity {
    public AbstractClientPlayerEntity(World world, UUID uuid, String name) {
        super(world, uuid, name);
    }
}
