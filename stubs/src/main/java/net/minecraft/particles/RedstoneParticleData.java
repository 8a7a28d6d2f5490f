// Stand-in for Minecraft (not the game's code): coloured dust particle options.
package net.minecraft.particles;

public class RedstoneParticleData implements IParticleData {
    private final float r;
    private final float g;
    private final float b;
    private final float scale;

    public RedstoneParticleData(float r, float g, float b, float scale) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.scale = scale;
    }

    @Override
    public String id() {
        return "minecraft:dust[" + r + "," + g + "," + b + "," + scale + "]";
    }
}
