// Stand-in for Minecraft (not the game's code): entity poses.
package net.minecraft.entity;

/**
 * Only two of the game's poses.
 */
public enum Pose {
    STANDING, CROUCHING
}
