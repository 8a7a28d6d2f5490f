/*
 * Builds a Forge config spec holding one boolean toggle in a "leopard" section, and exposes both
 * the spec and the instance that holds the toggle's value as static singletons created together
 * when the class loads.
 */
package com.norroza.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfig {

    public static final ModConfig INSTANCE;
    public static final ForgeConfigSpec SPEC;

    static {
        // configure runs the constructor with a fresh builder and pairs the resulting instance
        // with the finished spec.
        Pair<ModConfig, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder()
                .configure(ModConfig::new);
        SPEC = pair.getRight();
        INSTANCE = pair.getLeft();
    }

    // Leopard Config
    public final ForgeConfigSpec.BooleanValue enableLeopardAwakening;

    public ModConfig(ForgeConfigSpec.Builder builder) {
        builder.comment("Fruit Reworks Configuration")
               .push("leopard");
        
        enableLeopardAwakening = builder
                .comment("Enable Leopard Awakening abilities. If disabled, the base game Leopard morph abilities will be used instead of the reworked versions.")
                .define("enableLeopardAwakening", true);

        builder.pop();
    }
}
