/*
 * Keeps a Bomb fruit user's bomb energy across ticks, deaths and sessions by driving
 * BombEnergyHelper. At the end phase of each server player tick the energy advances. On a death
 * respawn, the old player's saved data is loaded into the new player. On logout the data is
 * written into the player's persistent tag under a fixed key and the helper's entry is cleared,
 * and on login it is read back if that key exists.
 */
package com.norroza.events;

import com.norroza.util.BombEnergyHelper;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

@Mod.EventBusSubscriber(modid = "fruitreworks", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BombEnergyEventHandler {

    /**
     * Tick bomb energy each server tick for Bomb users
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Filtering to the END phase and the server means tickEnergy runs once per player tick,
        // and only on the server.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;

        PlayerEntity player = event.player;

        if (DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.BOMU_BOMU_NO_MI)) {
            BombEnergyHelper.tickEnergy(player);
        }
    }

    /**
     * Carry bomb energy over when player respawns after death
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!event.isWasDeath()) return;

        PlayerEntity oldPlayer = event.getOriginal();
        PlayerEntity newPlayer = event.getPlayer();

        // The fruit check uses the new player, so energy carries over only while the fruit is
        // still held after death.
        if (DevilFruitCapability.get(newPlayer).hasDevilFruit(ModAbilities.BOMU_BOMU_NO_MI)) {
            BombEnergyHelper.loadEnergyData(newPlayer, BombEnergyHelper.saveEnergyData(oldPlayer));
        }
    }

    /**
     * Load bomb energy when player logs in
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerEntity player = event.getPlayer();

        // A player who has never logged out has no key yet, so nothing is loaded; the load does
        // not check whether the player holds the fruit.
        if (player.getPersistentData().func_74764_b("norroza_bomb_energy")) {
            BombEnergyHelper.loadEnergyData(player,
                    player.getPersistentData().func_74775_l("norroza_bomb_energy"));
        }
    }

    /**
     * Save bomb energy when player logs out
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerEntity player = event.getPlayer();
        // Saved for every player, Bomb user or not, and written before clearData removes the
        // helper's entry for this player's UUID.
        player.getPersistentData().func_218657_a("norroza_bomb_energy",
                BombEnergyHelper.saveEnergyData(player));
        BombEnergyHelper.clearData(player.func_110124_au());
    }
}
