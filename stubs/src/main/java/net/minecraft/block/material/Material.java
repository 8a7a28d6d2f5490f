// Stand-in for Minecraft (not the game's code): block materials (solid / replaceable / liquid).
package net.minecraft.block.material;

/**
 * Keeps only the solid, replaceable and liquid flags; the game's Material also carries colour,
 * flammability and push reaction.
 */
public class Material {
    public static final Material AIR = new Material(false, true, false);
    public static final Material STONE = new Material(true, false, false);
    public static final Material GRASS = new Material(true, false, false);
    public static final Material WATER = new Material(false, true, true);
    public static final Material LAVA = new Material(false, true, true);
    public static final Material ICE_SOLID = new Material(true, false, false);
    public static final Material TOP_SNOW = new Material(false, true, false);
    public static final Material SNOW = new Material(true, false, false);
    public static final Material FIRE = new Material(false, true, false);

    private final boolean solid;
    private final boolean replaceable;
    private final boolean liquid;

    public Material(boolean solid, boolean replaceable, boolean liquid) {
        this.solid = solid;
        this.replaceable = replaceable;
        this.liquid = liquid;
    }

    public boolean func_76222_j() {
        return replaceable;
    }

    public boolean func_76220_a() {
        return solid;
    }

    public boolean isLiquid() {
        return liquid;
    }
}
