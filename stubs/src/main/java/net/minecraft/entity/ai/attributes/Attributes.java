// Stand-in for Minecraft (not the game's code): the vanilla attributes the mod names.
package net.minecraft.entity.ai.attributes;

public class Attributes {
    /**
     * These clamp nothing, while the game's attributes keep values in a range, max health within 1
     * to 1024.
     */
    public static final Attribute field_233818_a_ = new Attribute("generic.max_health", 20.0D);
    public static final Attribute field_233821_d_ = new Attribute("generic.movement_speed", 0.7D);
    public static final Attribute field_233823_f_ = new Attribute("generic.attack_damage", 1.0D);
    public static final Attribute field_233825_h_ = new Attribute("generic.attack_speed", 4.0D);
    public static final Attribute field_233826_i_ = new Attribute("generic.armor", 0.0D);
    public static final Attribute field_233827_j_ = new Attribute("generic.armor_toughness", 0.0D);
}
