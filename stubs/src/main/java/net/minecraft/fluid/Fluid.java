// Stand-in for Minecraft (not the game's code): a fluid kind.
package net.minecraft.fluid;

public class Fluid {
    private final String name;

    public Fluid(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
