// Stand-in for Minecraft (not the game's code): sound categories.
package net.minecraft.util;

public enum SoundCategory {
    MASTER, PLAYERS, HOSTILE, NEUTRAL, BLOCKS
}
