// Stand-in for Minecraft (not the game's code): the server-side player.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.world.World;

public class ServerPlayerEntity extends PlayerEntity {
    public ServerPlayerEntity(World world, UUID uuid, String name) {
        super(world, uuid, name);
    }
}
