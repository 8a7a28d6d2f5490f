// Stand-in for Mine Mine no Mi (not the library's code): a named particle effect; spawning records it in the world.
package xyz.pixelatedw.mineminenomi.particles.effects;

import net.minecraft.world.World;

public class ParticleEffect<T> {
    private final String name;

    public ParticleEffect() {
        this(null);
    }

    public ParticleEffect(String name) {
        this.name = name != null ? name : this.getClass().getSimpleName();
    }

    public void spawn(World world, double x, double y, double z, Object details) {
        world.addParticleRecord(String.format("%s at %.2f,%.2f,%.2f", this.name, x, y, z));
    }

    @Override
    public String toString() {
        return this.name;
    }
}
