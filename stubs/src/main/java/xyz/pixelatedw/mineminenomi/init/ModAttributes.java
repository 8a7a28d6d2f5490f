// Stand-in for Mine Mine no Mi (not the library's code): the library's extra entity attributes (all default 0).
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.RegistryObject;

public class ModAttributes {
    public static final RegistryObject<Attribute> PUNCH_DAMAGE = attribute("punch_damage");
    public static final RegistryObject<Attribute> ATTACK_RANGE = attribute("attack_range");
    public static final RegistryObject<Attribute> JUMP_HEIGHT = attribute("jump_height");
    public static final RegistryObject<Attribute> STEP_HEIGHT = attribute("step_height");
    public static final RegistryObject<Attribute> FALL_RESISTANCE = attribute("fall_resistance");
    public static final RegistryObject<Attribute> TOUGHNESS = attribute("toughness");

    private static RegistryObject<Attribute> attribute(String name) {
        return RegistryObject.of(new ResourceLocation("mineminenomi", name), new Attribute("mineminenomi." + name, 0.0D));
    }
}
