/*
 * Holds a per-player strain pool that consumeMeter spends and restoreMeter refills directly, while
 * tick regenerates it once more than 20 ticks have passed since the last spend. Regeneration is a
 * per-second rate spread over 20 ticks, halved in combat and raised by doriki. Strain, its max and
 * the last use time are saved to NBT.
 */
package com.norroza.data;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.common.util.INBTSerializable;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class StrainData implements INBTSerializable<CompoundNBT> {

    private float strain = 1000.0f;
    private float maxStrain = 1000.0f;
    private float rechargeRate = 4.0f; // +4 per second
    private long lastUseTime = 0;

    public void tick(PlayerEntity player) {
        long currentTime = player.field_70170_p.func_82737_E();
        if (currentTime - lastUseTime > 20) { // 1 second cooldown before recharge
            IEntityStats entityStats = EntityStatsCapability.get(player);
            float doriki = (float) entityStats.getDoriki();
            boolean inCombat = entityStats.isInCombatMode();

            // Combat recharge is 50% slower than out of combat
            float baseRecharge = inCombat ? rechargeRate * 0.5f : rechargeRate;

            // Recharge scales with Doriki
            float scaledRecharge = baseRecharge * (1.0f + (doriki / 5000.0f));

            // Example: with 5000 doriki in combat the rate is 4 * 0.5 * 2 = 4 per second, which
            // adds 0.2 per tick.
            if (this.strain < this.maxStrain) {
                this.strain = Math.min(this.strain + (scaledRecharge / 20.0f), this.maxStrain);
            }
        }
    }

    public boolean consumeMeter(PlayerEntity player, float amount) {
        if (this.strain >= amount) {
            this.strain -= amount;
            lastUseTime = player.field_70170_p.func_82737_E();
            return true;
        }
        return false;
    }

    /**
     * Adds directly, capped at the max, and leaves lastUseTime alone, so it works even during the
     * pause after a spend.
     */
    public void restoreMeter(float amount) {
        this.strain = Math.min(this.strain + amount, maxStrain);
    }

    public float getStrain() {
        return strain;
    }

    public float getMaxStrain() {
        return maxStrain;
    }

    /**
     * Takes doriki rather than a max: 5000 doriki gives a max of 1500, and current strain is not
     * lowered to match.
     */
    public void setMaxStrain(float doriki) {
        // Max strain scales with doriki: +50 strain per 500 doriki
        this.maxStrain = 1000.0f + (doriki / 10.0f);
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74776_a("strain", strain);
        nbt.func_74776_a("maxStrain", maxStrain);
        nbt.func_74772_a("lastUseTime", lastUseTime);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // rechargeRate is not stored, so it keeps its default; missing keys read as zero.
        this.strain = nbt.func_74760_g("strain");
        this.maxStrain = nbt.func_74760_g("maxStrain");
        this.lastUseTime = nbt.func_74763_f("lastUseTime");
    }
}
