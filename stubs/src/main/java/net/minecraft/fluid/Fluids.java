// Stand-in for Minecraft (not the game's code): the fluid kinds.
package net.minecraft.fluid;

public class Fluids {
    public static final Fluid EMPTY = new Fluid("empty");
    public static final Fluid WATER = new Fluid("water");
    public static final Fluid LAVA = new Fluid("lava");
}
