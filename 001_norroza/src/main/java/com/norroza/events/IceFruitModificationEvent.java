/*
 * Rewrites the ability list of one devil fruit when the library fires its modification event on
 * the Forge bus. Events for any other fruit pass through untouched. For Hie Hie no Mi, seven stock
 * ability cores are removed by class, then the passive meter core and six reworked cores are added
 * as their shared INSTANCE singletons. These are the same objects supplied to the norroza deferred
 * registry. Ice Block Avalanche is removed with no reworked counterpart added.
 */
package com.norroza.events;

import com.norroza.NorroZa;
import com.norroza.abilities.IceAgeReworkAbility;
import com.norroza.abilities.IceBallReworkAbility;
import com.norroza.abilities.IceBlockPartisanReworkAbility;
import com.norroza.abilities.IceBlockPheasantReworkAbility;
import com.norroza.abilities.IceMeterPassive;
import com.norroza.abilities.IceSaberReworkAbility;
import com.norroza.abilities.IceTimeReworkAbility;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.hie.IceAgeAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBallAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockAvalancheAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockPartisanAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockPheasantAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceSaberAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceTimeAbility;
import xyz.pixelatedw.mineminenomi.api.events.ability.ModifyDevilFruitEvent;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

/**
 * Event handler that replaces original Ice Devil Fruit abilities with reworked versions
 */
@Mod.EventBusSubscriber(modid = "norroza", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class IceFruitModificationEvent
{
    @SubscribeEvent
    public static void onFruitRegistered(ModifyDevilFruitEvent event)
    {        
        // HIE_HIE_NO_MI comes from the library's own ModAbilities, not the same-named registry
        // class in com.norroza.init.
        if (event.getFruitItem().equals(ModAbilities.HIE_HIE_NO_MI)) 
        {
            NorroZa.LOGGER.info("Modifying Hie Hie no Mi (Ice Ice Fruit) - Replacing with Ice Meter system");
            
            // Remove the original abilities
            event.removeAbilityCore(IceBallAbility.class);
            // Removal is keyed by ability class, so each stock core goes regardless of which
            // instance the fruit held.
            event.removeAbilityCore(IceBlockPartisanAbility.class);
            event.removeAbilityCore(IceBlockPheasantAbility.class);
            event.removeAbilityCore(IceTimeAbility.class);
            event.removeAbilityCore(IceSaberAbility.class);
            event.removeAbilityCore(IceBlockAvalancheAbility.class);
            event.removeAbilityCore(IceAgeAbility.class);
            
            // Add the passive ice meter ability
            event.addAbilityCore(IceMeterPassive.INSTANCE);
            
            // Add the reworked abilities
            event.addAbilityCore(IceBallReworkAbility.INSTANCE);
            // Additions take shared singletons, so every Hie user's fruit refers to one core
            // object per ability.
            event.addAbilityCore(IceBlockPartisanReworkAbility.INSTANCE);
            event.addAbilityCore(IceBlockPheasantReworkAbility.INSTANCE);
            event.addAbilityCore(IceTimeReworkAbility.INSTANCE);
            event.addAbilityCore(IceSaberReworkAbility.INSTANCE);
            event.addAbilityCore(IceAgeReworkAbility.INSTANCE);
            
            NorroZa.LOGGER.info("Successfully replaced Hie Hie no Mi abilities with Ice Meter system!");
        }
    }
}
