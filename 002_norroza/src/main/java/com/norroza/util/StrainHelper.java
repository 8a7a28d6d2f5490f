/*
 * Caches one StrainData per player UUID in a static map, built on first access with a maximum
 * equal to the player's Doriki cast to float. Each tick calls the data's own tick and then resets
 * the maximum from the current Doriki. Save and load place the data under the strainData key of an
 * NBT compound.
 */
package com.norroza.util;

import com.norroza.data.StrainData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

public class StrainHelper {
    /**
     * Entries stay until clearData is called with the player's UUID, since no other method removes
     * them.
     */
    private static final Map<UUID, StrainData> strainDataMap = new HashMap<>();

    public static StrainData getStrainData(PlayerEntity player) {
        UUID playerId = player.func_110124_au();
        if (!strainDataMap.containsKey(playerId)) {
            StrainData data = new StrainData();
            float doriki = (float) EntityStatsCapability.get(player).getDoriki();
            data.setMaxStrain(doriki);
            strainDataMap.put(playerId, data);
        }
        return strainDataMap.get(playerId);
    }

    public static void tickStrain(PlayerEntity player) {
        StrainData data = getStrainData(player);
        data.tick(player);
        float doriki = (float) EntityStatsCapability.get(player).getDoriki();
        data.setMaxStrain(doriki);
    }

    public static CompoundNBT saveStrainData(PlayerEntity player) {
        StrainData data = getStrainData(player);
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_218657_a("strainData", data.serializeNBT());
        return nbt;
    }

    public static void loadStrainData(PlayerEntity player, CompoundNBT nbt) {
        // When the key is absent the getter is never called, so no entry is created.
        if (nbt.func_74764_b("strainData")) {
            StrainData data = getStrainData(player);
            data.deserializeNBT(nbt.func_74775_l("strainData"));
        }
    }

    

    /**
     * After removal, the next lookup builds a fresh entry from the current Doriki.
     */
    public static void clearData(UUID playerId) {
        strainDataMap.remove(playerId);
    }
}
