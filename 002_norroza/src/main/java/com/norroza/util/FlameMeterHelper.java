/*
 * Holds one FlameMeterData per player UUID in a static map, created lazily with its maximum taken
 * from the player's Doriki. Ticking runs the data's own tick and then refreshes the maximum.
 * Saving and loading nest the serialized data under the meterData key of an NBT compound, and
 * clearData drops an entry.
 */
package com.norroza.util;

import com.norroza.data.FlameMeterData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

public class FlameMeterHelper {
    private static final Map<UUID, FlameMeterData> meterDataMap = new HashMap<>();

    /**
     * Doriki is read as a double and cast to float. Each later call returns the same stored object
     * until clearData removes it.
     */
    public static FlameMeterData getFlameMeterData(PlayerEntity player) {
        UUID playerId = player.func_110124_au();
        if (!meterDataMap.containsKey(playerId)) {
            FlameMeterData data = new FlameMeterData();
            // Максимальное значение равно текущему Doriki
            float doriki = (float) EntityStatsCapability.get(player).getDoriki();
            data.setMaxFlameMeter(doriki);
            meterDataMap.put(playerId, data);
        }
        return meterDataMap.get(playerId);
    }

    public static void tickMeter(PlayerEntity player) {
        FlameMeterData data = getFlameMeterData(player);
        
        // Вызываем тик данных
        data.tick(player);

        // Обновляем максимум по текущему Doriki
        float doriki = (float) EntityStatsCapability.get(player).getDoriki();
        // The maximum is set after the tick, so the tick in this call still sees the previous
        // maximum.
        data.setMaxFlameMeter(doriki);
    }

    public static CompoundNBT saveMeterData(PlayerEntity player) {
        FlameMeterData data = getFlameMeterData(player);
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_218657_a("meterData", data.serializeNBT());
        return nbt;
    }

    public static void loadMeterData(PlayerEntity player, CompoundNBT nbt) {
        if (nbt.func_74764_b("meterData")) {
            // Going through the getter first creates an entry with a Doriki maximum if none
            // exists, then the saved data is deserialized into it.
            FlameMeterData data = getFlameMeterData(player);
            data.deserializeNBT(nbt.func_74775_l("meterData"));
        }
    }

    public static void clearData(UUID playerId) {
        meterDataMap.remove(playerId);
    }
}
