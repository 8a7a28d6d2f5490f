// Stand-in for Mine Mine no Mi (not the library's code): the library's status effects.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.potion.Effect;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.RegistryObject;

public class ModEffects {
    public static final RegistryObject<Effect> FROZEN = effect("frozen");
    public static final RegistryObject<Effect> MOVEMENT_BLOCKED = effect("movement_blocked");
    public static final RegistryObject<Effect> VANISH = effect("vanish");

    private static RegistryObject<Effect> effect(String name) {
        return RegistryObject.of(new ResourceLocation("mineminenomi", name), new Effect(name));
    }
}
