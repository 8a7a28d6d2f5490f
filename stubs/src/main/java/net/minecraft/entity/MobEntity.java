// Stand-in for Minecraft (not the game's code): a plain mob with no AI.
package net.minecraft.entity;

import net.minecraft.world.World;

public class MobEntity extends LivingEntity {
    public MobEntity(EntityType<? extends MobEntity> type, World world) {
        super(type, world);
    }
}
