// Stand-in for Minecraft (not the game's code): the layered snow block (LAYERS 1-8).
package net.minecraft.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.material.Material;
import net.minecraft.state.IntegerProperty;
import net.minecraft.state.Property;

public class SnowBlock extends Block {
    public static final IntegerProperty field_176315_a = IntegerProperty.func_177719_a("layers", 1, 8);

    public SnowBlock(String name, Material material) {
        super(name, material);
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        values.put(field_176315_a, 1);
        this.defaultState = new BlockState(this, values);
    }
}
