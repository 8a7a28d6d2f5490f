// Stand-in for Minecraft (not the game's code): the vanilla effects the mod names.
package net.minecraft.potion;

public class Effects {
    public static final Effect field_76421_d = named("slowness");
    public static final Effect field_76437_t = named("weakness");
    public static final Effect field_76428_l = named("regeneration");

    private static Effect named(String name) {
        Effect effect = new Effect(name);
        effect.setRegistryName("minecraft", name);
        return effect;
    }
}
