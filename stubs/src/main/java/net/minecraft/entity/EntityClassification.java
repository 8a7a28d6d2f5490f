// Stand-in for Minecraft (not the game's code): entity categories.
package net.minecraft.entity;

/**
 * Only three of the game's categories.
 */
public enum EntityClassification {
    MONSTER, CREATURE, MISC
}
