/*
 * Registers three morph infos under the fruitreworks namespace through a deferred register, each
 * built by its class's no-argument constructor; register must be run with the mod event bus before
 * they exist.
 */
package com.norroza.init;

import com.norroza.entities.morphs.BruteFormMorphInfo;
import com.norroza.entities.morphs.HardeningMorphInfo;
import com.norroza.entities.morphs.TitanFormMorphInfo;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

public class ModMorphs {

    public static final DeferredRegister<MorphInfo> MORPHS = DeferredRegister.create(ModRegistries.MORPHS, "fruitreworks");

    /**
     * Unlike the abilities, these suppliers build a fresh object instead of returning a singleton,
     * so the registry entry is the only shared instance and other code should reach it through
     * these handles.
     */
    public static final RegistryObject<MorphInfo> BRUTE_FORM  = MORPHS.register("brute_form",  BruteFormMorphInfo::new);
    public static final RegistryObject<MorphInfo> HARDENING   = MORPHS.register("hardening",   HardeningMorphInfo::new);
    public static final RegistryObject<MorphInfo> TITAN_FORM  = MORPHS.register("titan_form",  TitanFormMorphInfo::new);

    public static void register(IEventBus eventBus) {
        MORPHS.register(eventBus);
    }
}
