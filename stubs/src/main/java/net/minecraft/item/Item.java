// Stand-in for Minecraft (not the game's code): an item kind, optionally food.
package net.minecraft.item;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class Item extends ForgeRegistryEntry<Item> {
    private final Food food;

    public Item() {
        this(null);
    }

    public Item(Food food) {
        this.food = food;
    }

    public Food func_219967_s() {
        return food;
    }
}
