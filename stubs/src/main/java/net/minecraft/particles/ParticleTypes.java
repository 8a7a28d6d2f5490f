// Stand-in for Minecraft (not the game's code): the particle types the mod names.
package net.minecraft.particles;

public class ParticleTypes {
    public static final BasicParticleType field_197631_x = new BasicParticleType("minecraft:flame");
}
