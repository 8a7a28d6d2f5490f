// Stand-in for Forge (not Forge's code): the loading context of the mod being constructed; collects its configs.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    /**
     * Shared by all threads; Forge keeps one per thread.
     */
    private static ModLoadingContext instance = new ModLoadingContext();

    private final List<ModConfig> configs = new ArrayList<>();
    private String activeModId = "minecraft";

    public static ModLoadingContext get() {
        return instance;
    }

    // Fresh context for a new load (package-private, used by ModLoader).
    static void reset() {
        instance = new ModLoadingContext();
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeModId));
    }

    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }

    public void setActiveModId(String modId) {
        this.activeModId = modId;
    }
}
