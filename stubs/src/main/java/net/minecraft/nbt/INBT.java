// Stand-in for Minecraft (not the game's code): any NBT value.
package net.minecraft.nbt;

public interface INBT {
    INBT func_74737_b();
}
