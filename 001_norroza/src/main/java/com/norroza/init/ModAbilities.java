/*
 * Declares a deferred register of ability cores under the norroza namespace, holding one entry for
 * the passive meter and one for each of six reworked abilities. The objects handed out are the
 * same INSTANCE singletons that IceFruitModificationEvent adds to the Hie fruit. register attaches
 * the deferred register to an event bus. The RegistryObject fields resolve only after that bus
 * fires the registry event, so reading them earlier does not yield the core.
 */
package com.norroza.init;

import com.norroza.NorroZa;
import com.norroza.abilities.IceAgeReworkAbility;
import com.norroza.abilities.IceBallReworkAbility;
import com.norroza.abilities.IceBlockPartisanReworkAbility;
import com.norroza.abilities.IceBlockPheasantReworkAbility;
import com.norroza.abilities.IceMeterPassive;
import com.norroza.abilities.IceSaberReworkAbility;
import com.norroza.abilities.IceTimeReworkAbility;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Registry for the reworked ability cores under the norroza namespace. The suppliers return
 * shared singletons rather than new instances.
 */
public class ModAbilities {
    /**
     * Targets the library's ability registry, so each entry gets an id such as norroza:ice_meter
     * beside the library's own abilities.
     */
    public static final DeferredRegister<AbilityCore<?>> ABILITIES = 
        DeferredRegister.create(ModRegistries.ABILITIES, "norroza");

    // Passive ice meter ability
    public static final RegistryObject<AbilityCore<IceMeterPassive>> ICE_METER =
        ABILITIES.register("ice_meter", () -> IceMeterPassive.INSTANCE);

    // Reworked active abilities
    public static final RegistryObject<AbilityCore<IceBallReworkAbility>> ICE_BALL_REWORK =
        ABILITIES.register("ice_ball_rework", () -> IceBallReworkAbility.INSTANCE);

    /**
     * Ids are the lowercase form of each field name; there is no entry for Ice Block Avalanche.
     */
    public static final RegistryObject<AbilityCore<IceBlockPartisanReworkAbility>> ICE_BLOCK_PARTISAN_REWORK =
        ABILITIES.register("ice_block_partisan_rework", () -> IceBlockPartisanReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<IceBlockPheasantReworkAbility>> ICE_BLOCK_PHEASANT_REWORK =
        ABILITIES.register("ice_block_pheasant_rework", () -> IceBlockPheasantReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<IceTimeReworkAbility>> ICE_TIME_REWORK =
        ABILITIES.register("ice_time_rework", () -> IceTimeReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<IceSaberReworkAbility>> ICE_SABER_REWORK =
        ABILITIES.register("ice_saber_rework", () -> IceSaberReworkAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<IceAgeReworkAbility>> ICE_AGE_REWORK =
        ABILITIES.register("ice_age_rework", () -> IceAgeReworkAbility.INSTANCE);

    /**
     * Must be given the mod event bus before registry events fire; attaching afterwards leaves
     * every RegistryObject here unresolved.
     */
    public static void register(IEventBus eventBus) {
        NorroZa.LOGGER.info("Registering Ice Rework abilities...");
        // The log lines only bracket attaching to the bus; the cores themselves are registered
        // later, when the bus dispatches the registry event.
        ABILITIES.register(eventBus);
        NorroZa.LOGGER.info("Ice Rework abilities registered successfully!");
    }
}
