// Stand-in for Minecraft (not the game's code): the local player on the client side.
package net.minecraft.client.entity.player;

import java.util.UUID;

import net.minecraft.world.World;

public class ClientPlayerEntity extends AbstractClientPlayerEntity {
    public ClientPlayerEntity(World world, UUID uuid, String name) {
        super(world, uuid, name);
    }
}
