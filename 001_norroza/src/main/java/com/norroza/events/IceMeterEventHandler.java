package com.norroza.events;

import com.norroza.util.IceMeterHelper;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

@Mod.EventBusSubscriber(modid = "norroza", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class IceMeterEventHandler {
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases, so filtering to END makes the meter
        // tick once per game tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Skips the client-side world so only the server advances the meter.
        if (event.player.field_70170_p.field_72995_K) return;
        
        PlayerEntity player = event.player;
        
        // Check if player has Hie Hie no Mi
        if (DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.HIE_HIE_NO_MI)) {
            IceMeterHelper.tickMeter(player);
        }
    }
    
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.isWasDeath()) {
            // Transfer ice meter data on death
            PlayerEntity original = event.getOriginal();
            PlayerEntity newPlayer = event.getPlayer();
            
            // Checks the fruit on the respawned player, so the copy happens only if the new entity
            // still holds it.
            if (DevilFruitCapability.get(newPlayer).hasDevilFruit(ModAbilities.HIE_HIE_NO_MI)) {
                // Serialises the old entity's meter and loads it into the new one; both lookups go
                // through IceMeterHelper's UUID-keyed map.
                CompoundNBT data = IceMeterHelper.saveMeterData(original);
                IceMeterHelper.loadMeterData(newPlayer, data);
            }
        }
    }
    
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clean up data on logout
        IceMeterHelper.clearData(event.getPlayer().func_110124_au());
    }
}
