// Stand-in for Mine Mine no Mi (not the library's code): the library's particle effects (spawning only records them).
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.RegistryObject;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.mera.HibashiraParticleEffect;

public class ModParticleEffects {
    public static final RegistryObject<ParticleEffect<?>> ICE_AGE = effect("ice_age", new ParticleEffect<Void>("ice_age"));
    public static final RegistryObject<ParticleEffect<?>> HIBASHIRA = effect("hibashira", new HibashiraParticleEffect());
    public static final RegistryObject<ParticleEffect<?>> BLUE_FLAMES = effect("blue_flames", new ParticleEffect<Void>("blue_flames"));

    private static RegistryObject<ParticleEffect<?>> effect(String name, ParticleEffect<?> effect) {
        return RegistryObject.of(new ResourceLocation("mineminenomi", name), effect);
    }
}
