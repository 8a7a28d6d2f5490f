// Stand-in for Mine Mine no Mi (not the library's code): the library's sound events (recorded, never played).
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.RegistryObject;

public class ModSounds {
    public static final RegistryObject<SoundEvent> TELEPORT_SFX = sound("teleport_sfx");
    public static final RegistryObject<SoundEvent> ICE_AGE_SFX = sound("ice_age_sfx");
    public static final RegistryObject<SoundEvent> MERA_SFX = sound("mera_sfx");

    private static RegistryObject<SoundEvent> sound(String name) {
        ResourceLocation id = new ResourceLocation("mineminenomi", name);
        return RegistryObject.of(id, new SoundEvent(id));
    }
}
