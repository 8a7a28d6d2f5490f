// Stand-in for Minecraft (not the game's code): a particle with no options.
package net.minecraft.particles;

public class BasicParticleType implements IParticleData {
    private final String id;

    public BasicParticleType(String id) {
        this.id = id;
    }

    @Override
    public String id() {
        return id;
    }
}
