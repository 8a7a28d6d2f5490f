/*
 * Holds a deferred entity-type register in the norroza namespace that currently declares no
 * entries. register attaches it to a mod event bus in the same way as the ability register.
 */
package com.norroza.init;

import com.norroza.NorroZa;

import net.minecraft.entity.EntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = 
        DeferredRegister.create(ForgeRegistries.ENTITIES, "norroza");

    public static void register(IEventBus eventBus) {
        NorroZa.LOGGER.info("Registering Ice Rework entities...");
        // With no entries declared, attaching adds no entity types.
        ENTITIES.register(eventBus);
        NorroZa.LOGGER.info("Ice Rework entities registered successfully!");
    }
}
