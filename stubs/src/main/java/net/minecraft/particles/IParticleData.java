// Stand-in for Minecraft (not the game's code): particle options (particles are recorded by id).
package net.minecraft.particles;

public interface IParticleData {
    String id();
}
