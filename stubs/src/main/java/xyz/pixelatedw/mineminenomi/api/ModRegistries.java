// Stand-in for Mine Mine no Mi (not the library's code): the library's own registries of ability cores and morphs.
package xyz.pixelatedw.mineminenomi.api;

import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

public class ModRegistries {
    public static final IForgeRegistry<AbilityCore<?>> ABILITIES = new ForgeRegistry<>("mineminenomi:abilities");
    public static final IForgeRegistry<MorphInfo> MORPHS = new ForgeRegistry<>("mineminenomi:morphs");
}
