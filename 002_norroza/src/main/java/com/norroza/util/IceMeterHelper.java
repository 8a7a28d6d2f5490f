/*
 * Keeps one IceMeterData per player UUID in a static HashMap with no locking. Each entry is
 * created lazily on first lookup, and the event handlers go through these methods to tick, save,
 * load or discard a meter. Entries exist only in memory; only the clone handler's save and load
 * carry a meter to another entity.
 */
package com.norroza.util;

import com.norroza.data.IceMeterData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

public class IceMeterHelper {
    
    private static final Map<UUID, IceMeterData> meterDataMap = new HashMap<>();
    
    public static IceMeterData getIceMeterData(PlayerEntity player) {
        UUID playerId = player.func_110124_au();
        
        // Lazy creation also sets the max from current doriki, so the first lookup already
        // reflects it.
        if (!meterDataMap.containsKey(playerId)) {
            IceMeterData data = new IceMeterData();
            // Initialize max meter based on doriki
            float doriki = (float) EntityStatsCapability.get(player).getDoriki();
            data.setMaxIceMeter(doriki);
            meterDataMap.put(playerId, data);
        }
        
        return meterDataMap.get(playerId);
    }
    
    public static void tickMeter(PlayerEntity player) {
        IceMeterData data = getIceMeterData(player);
        // Ticks before refreshing the max, so this tick's recharge clamp uses the max from the
        // previous refresh.
        data.tick(player);
        
        // Update max meter based on current doriki
        float doriki = (float) EntityStatsCapability.get(player).getDoriki();
        data.setMaxIceMeter(doriki);
    }
    
    public static CompoundNBT saveMeterData(PlayerEntity player) {
        IceMeterData data = getIceMeterData(player);
        CompoundNBT nbt = new CompoundNBT();
        // Wrapped under meterData so loadMeterData can tell an empty compound from real data.
        nbt.func_218657_a("meterData", data.serializeNBT());
        return nbt;
    }
    
    public static void loadMeterData(PlayerEntity player, CompoundNBT nbt) {
        // Without the key, nothing changes and no entry is created.
        if (nbt.func_74764_b("meterData")) {
            IceMeterData data = getIceMeterData(player);
            data.deserializeNBT(nbt.func_74775_l("meterData"));
        }
    }
    
    public static void clearData(UUID playerId) {
        // Removing an absent UUID does nothing.
        meterDataMap.remove(playerId);
    }
}
