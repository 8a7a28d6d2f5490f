package com.norroza;

import com.norroza.init.ModAbilities;
import com.norroza.init.ModEntities;
import com.norroza.init.ModMorphs;
import com.norroza.renderers.layers.AnalystFormAbilityLayer;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Ice Ice Fruit Rework - enhanced ice abilities for Hie Hie no Mi
 * 
 * This mod provides Ice-specific abilities that integrate with the Hie Hie no Mi
 * Devil Fruit from Mine Mine No Mi.
 */
@Mod(NorroZa.MOD_ID)
public class NorroZa {
    public static final String MOD_ID = "fruitreworks";
    public static final Logger LOGGER = LogManager.getLogger();

    /**
     * Runs once when the mod loads; registration with the mod event bus has to happen here, before
     * the registry events the bus later fires.
     */
    public NorroZa() {
        LOGGER.info("Initializing Ice Ice Fruit Rework mod...");
        
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        
        // Register config
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, com.norroza.config.ModConfig.SPEC);
        
        // Register mod content
        ModMorphs.register(modEventBus);
        // Abilities are registered after morphs; ModEntities comes last, and every registration
        // shares the one mod event bus.
        ModAbilities.register(modEventBus);
        ModEntities.register(modEventBus);
        
        // Register mod lifecycle events
        modEventBus.addListener(this::setup);
        // Both listeners go on the mod bus, not the game bus, because lifecycle events are fired
        // there.
        modEventBus.addListener(this::clientSetup);
        
        // Register to the event bus
        MinecraftForge.EVENT_BUS.register(this);
        
        LOGGER.info("Ice Ice Fruit Rework addon initialized!");
        LOGGER.info("Enhanced ice abilities will be added to Hie Hie no Mi via ModifyDevilFruitEvent");
    }

    private void setup(final FMLCommonSetupEvent event) {
        LOGGER.info("Ice Rework setup method running");
        
        // Basic dependency check
        try {
            // Loading a class by name tests for Mine Mine No Mi without touching its code, so a
            // missing mod only logs a warning instead of crashing setup.
            Class.forName("xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore");
            LOGGER.info("Mine Mine No Mi mod detected, Ice abilities will have full functionality");
        } catch(ClassNotFoundException e) {
            LOGGER.warn("Mine Mine No Mi mod not detected, Ice abilities will have limited functionality");
        }
        
        LOGGER.info("Ice Rework setup complete");
    }

    private void clientSetup(final FMLClientSetupEvent event) {
        // The layers are built in a client-only class, so a dedicated server never loads them.
        AnalystFormAbilityLayer.addToPlayerRenderers();

        LOGGER.info("Ice Rework client setup complete");
    }
}
