/*
 * Keeps a per-player flame meter that abilities spend through consumeMeter and that tick refills
 * once more than 20 ticks have passed since the last spend. Refill is 0.1 per tick out of combat
 * or 0.04 in combat, scaled up by doriki. The meter, its max and the last use time persist in NBT.
 */
package com.norroza.data;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.common.util.INBTSerializable;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class FlameMeterData implements INBTSerializable<CompoundNBT> {

    private float flameMeter = 150.0f;
    private float maxFlameMeter = 150.0f;
    private float rechargeRate = 0.1f;
    private long lastUseTime = 0;

    public void tick(PlayerEntity player) {
        long currentTime = player.field_70170_p.func_82737_E();
        // Example: with 2500 doriki out of combat the refill is 0.1 * 1.5 = 0.15 per tick, so an
        // empty 150 meter fills in 1000 ticks.
        if (currentTime - lastUseTime > 20) { // Wait 1s after use starts recharging
            IEntityStats entityStats = EntityStatsCapability.get(player);
            float doriki = (float) entityStats.getDoriki();
            boolean inCombat = entityStats.isInCombatMode();

            // Slower recharge while in combat
            float baseRecharge = inCombat ? 0.04f : rechargeRate;
            
            // Recharge scales with Doriki
            float scaledRecharge = baseRecharge * (1.0f + (doriki / 5000.0f));

            if (this.flameMeter < this.maxFlameMeter) {
                this.flameMeter = Math.min(this.flameMeter + scaledRecharge, this.maxFlameMeter);
            }
        }
    }

    public boolean consumeMeter(PlayerEntity player, float amount) {
        if (this.flameMeter >= amount) {
            this.flameMeter -= amount;
            lastUseTime = player.field_70170_p.func_82737_E();
            return true;
        }
        return false;
    }

    public float getFlameMeter() {
        return flameMeter;
    }

    public float getMaxFlameMeter() {
        return maxFlameMeter;
    }

    /**
     * Takes doriki rather than a max: 5000 doriki gives a max of 250, and the current meter is not
     * clamped to it.
     */
    public void setMaxFlameMeter(float doriki) {
        this.maxFlameMeter = 150.0f + (doriki / 50.0f);
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74776_a("flameMeter", flameMeter);
        nbt.func_74776_a("maxFlameMeter", maxFlameMeter);
        nbt.func_74772_a("lastUseTime", lastUseTime);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // rechargeRate is not saved, so after loading it keeps its field default; missing keys
        // read as zero.
        this.flameMeter = nbt.func_74760_g("flameMeter");
        this.maxFlameMeter = nbt.func_74760_g("maxFlameMeter");
        this.lastUseTime = nbt.func_74763_f("lastUseTime");
    }
}
