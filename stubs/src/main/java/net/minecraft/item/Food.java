// Stand-in for Minecraft (not the game's code): food values of an item.
package net.minecraft.item;

public class Food {
    private final int nutrition;
    private final float saturation;

    public Food(int nutrition, float saturation) {
        this.nutrition = nutrition;
        this.saturation = saturation;
    }

    public int func_221466_a() {
        return nutrition;
    }

    public float func_221469_b() {
        return saturation;
    }
}
