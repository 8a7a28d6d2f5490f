package com.norroza;

import com.norroza.init.ModAbilities;
import com.norroza.init.ModEntities;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Main mod class for Ice Ice Fruit Rework
 */
@Mod(NorroZa.MOD_ID)
public class NorroZa {
    public static final String MOD_ID = "norroza";
    public static final Logger LOGGER = LogManager.getLogger();

    /**
     * Registration happens in the constructor so the deferred registers are attached to the mod
     * event bus before the bus fires its registry events.
     */
    public NorroZa() {
        LOGGER.info("Initializing Ice Ice Fruit Rework mod...");

        // Get the mod event bus
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register deferred registries
        ModAbilities.register(modEventBus);
        ModEntities.register(modEventBus);

        // Register setup and client setup listeners
        modEventBus.addListener(this::setup);
        modEventBus.addListener(this::clientSetup);

        // Register event listeners
        MinecraftForge.EVENT_BUS.register(this);

        LOGGER.info("Ice Ice Fruit Rework addon initialized!");
        LOGGER.info("Enhanced ice abilities will be added to Hie Hie no Mi via ModifyDevilFruitEvent");
    }

    /**
     * Runs once during common setup, on both the client and the dedicated server.
     */
    private void setup(final FMLCommonSetupEvent event) {
        LOGGER.info("Ice Rework setup method running");

        // Verify Mine Mine No Mi mod is present
        // Note: Mine Mine No Mi uses "xyz.pixelatedw.mineminenomi" package
        try {
            // Loading the class by name only probes for the dependency; a missing class is logged
            // as a warning and setup continues instead of failing.
            Class.forName("xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore");
            LOGGER.info("Mine Mine No Mi mod detected, Ice abilities will have full functionality");
        } catch (ClassNotFoundException e) {
            LOGGER.warn("Mine Mine No Mi mod not detected, Ice abilities will have limited functionality");
        }

        LOGGER.info("Ice Rework setup complete");
    }

    private void clientSetup(final FMLClientSetupEvent event) {
        LOGGER.info("Ice Rework client setup complete");
    }

}
