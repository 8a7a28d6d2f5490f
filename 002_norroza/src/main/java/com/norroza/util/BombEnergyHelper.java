/*
 * Keeps one BombEnergyData per player UUID in a static map and creates it on first request, with
 * its maximum taken from the player's Doriki. The tick method advances the data and then resyncs
 * the maximum. Save and load wrap the data in an NBT compound under the energyData key, and
 * clearData drops a player's entry.
 */
package com.norroza.util;

import com.norroza.data.BombEnergyData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

public class BombEnergyHelper {
    private static final Map<UUID, BombEnergyData> energyDataMap = new HashMap<>();

        
    /**
     * Lookup is lazy: a Doriki of 2500.0 gives a new entry with maximum 2500.0, and later calls
     * return that same stored object.
     */
    public static BombEnergyData getBombEnergyData(PlayerEntity player) {
        UUID playerId = player.func_110124_au();
        if (!energyDataMap.containsKey(playerId)) {
            BombEnergyData data = new BombEnergyData();
            float doriki = (float) EntityStatsCapability.get(player).getDoriki();
            data.setMaxBombEnergy(doriki);
            energyDataMap.put(playerId, data);
        }
        return energyDataMap.get(playerId);
    }

    public static void tickEnergy(PlayerEntity player) {
        BombEnergyData data = getBombEnergyData(player);
        
        data.tick(player);

        // The maximum is resynced after the tick, so a Doriki change only affects the tick on the
        // next call.
        float doriki = (float) EntityStatsCapability.get(player).getDoriki();
        data.setMaxBombEnergy(doriki);
    }

    public static CompoundNBT saveEnergyData(PlayerEntity player) {
        BombEnergyData data = getBombEnergyData(player);
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_218657_a("energyData", data.serializeNBT());
        return nbt;
    }

    public static void loadEnergyData(PlayerEntity player, CompoundNBT nbt) {
        // A compound without energyData leaves the entry untouched.
        if (nbt.func_74764_b("energyData")) {
            BombEnergyData data = getBombEnergyData(player);
            data.deserializeNBT(nbt.func_74775_l("energyData"));
        }
    }

    public static void clearData(UUID playerId) {
        energyDataMap.remove(playerId);
    }
}
