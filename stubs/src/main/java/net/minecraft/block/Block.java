// Stand-in for Minecraft (not the game's code): a block kind with a material and a default state.
package net.minecraft.block;

import java.util.Collections;

import net.minecraft.block.material.Material;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Block extends ForgeRegistryEntry<Block> {
    private final String name;
    private final Material material;
    protected BlockState defaultState;

    public Block(String name, Material material) {
        this.name = name;
        this.material = material;
        this.defaultState = new BlockState(this, Collections.emptyMap());
    }

    public String getName() {
        return name;
    }

    public Material getMaterial() {
        return material;
    }

    public BlockState func_176223_P() {
        return defaultState;
    }
}
