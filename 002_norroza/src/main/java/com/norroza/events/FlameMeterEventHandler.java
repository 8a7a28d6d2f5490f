/*
 * Keeps a Mera fruit user's flame meter through FlameMeterHelper. The meter advances once per
 * server player tick at the end phase and is copied from the dead player to the respawned one. It
 * is stored in the player's persistent tag on logout and read back on login. On logout the
 * helper's entry for the player's UUID is cleared after the tag is written.
 */
package com.norroza.events;

import com.norroza.util.FlameMeterHelper;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

@Mod.EventBusSubscriber(modid = "fruitreworks", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FlameMeterEventHandler {

    /**
     * Tick flame meter each server tick for Flame users
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;

        PlayerEntity player = event.player;

        // Only Mera users tick, so other players' meters are left unchanged.
        if (DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.MERA_MERA_NO_MI)) {
            FlameMeterHelper.tickMeter(player);
        }
    }

    /**
     * Carry flame meter over when player respawns after death
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only a respawn after death copies the meter: the old player's data is saved through the
        // helper and then loaded into the new player.
        if (!event.isWasDeath()) return;

        PlayerEntity oldPlayer = event.getOriginal();
        PlayerEntity newPlayer = event.getPlayer();

        if (DevilFruitCapability.get(newPlayer).hasDevilFruit(ModAbilities.MERA_MERA_NO_MI)) {
            FlameMeterHelper.loadMeterData(newPlayer, FlameMeterHelper.saveMeterData(oldPlayer));
        }
    }

    /**
     * Load flame meter when player logs in
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerEntity player = event.getPlayer();
        
        // The tag stays in persistent data after loading and is overwritten at the next logout.
        if (player.getPersistentData().func_74764_b("norroza_flame_meter")) {
            FlameMeterHelper.loadMeterData(player, player.getPersistentData().func_74775_l("norroza_flame_meter"));
        }
    }

    /**
     * Save flame meter when player logs out
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerEntity player = event.getPlayer();
        // Written for every player whether or not they hold the fruit, before clearData drops the
        // helper's entry.
        player.getPersistentData().func_218657_a("norroza_flame_meter", FlameMeterHelper.saveMeterData(player));
        FlameMeterHelper.clearData(player.func_110124_au());
    }
}
