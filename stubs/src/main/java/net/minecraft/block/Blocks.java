// Stand-in for Minecraft (not the game's code): the few blocks the flat world knows.
package net.minecraft.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.material.Material;

/**
 * Holds just nine blocks, where the game's Blocks holds hundreds.
 */
public class Blocks {
    private static final Map<String, Block> BY_NAME = new LinkedHashMap<>();

    public static final Block field_150350_a = add(new Block("air", Material.AIR));
    public static final Block field_150348_b = add(new Block("stone", Material.STONE));
    public static final Block field_150349_c = add(new Block("grass_block", Material.GRASS));
    public static final Block field_150355_j = add(new Block("water", Material.WATER));
    public static final Block field_150353_l = add(new Block("lava", Material.LAVA));
    public static final Block field_150403_cj = add(new Block("packed_ice", Material.ICE_SOLID));
    public static final Block field_150431_aC = add(new SnowBlock("snow", Material.TOP_SNOW));
    public static final Block field_150433_aE = add(new Block("snow_block", Material.SNOW));
    public static final Block field_150480_ab = add(new Block("fire", Material.FIRE));

    private static Block add(Block block) {
        block.setRegistryName("minecraft", block.getName());
        BY_NAME.put(block.getName(), block);
        return block;
    }

    /** Block by its plain name ("stone", "snow", ...) or "minecraft:" id; null if unknown. */
    public static Block getBlockByName(String name) {
        String key = name.startsWith("minecraft:") ? name.substring("minecraft:".length()) : name;
        return BY_NAME.get(key);
    }
}
