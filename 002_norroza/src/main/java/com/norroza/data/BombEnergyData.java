/*
 * Tracks a per-player bomb energy pool, a 0 to 100 heat gauge and an explosion chain count, and
 * saves all of them to NBT. consumeEnergy spends energy and stamps the use time, and addHeat grows
 * the chain and adds heat scaled by it. tick cools heat, lets the chain decay after idle time, and
 * refills energy at a rate that combat and heat lower and doriki raises.
 */
package com.norroza.data;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.common.util.INBTSerializable;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class BombEnergyData implements INBTSerializable<CompoundNBT> {

    private float bombEnergy = 1000.0f;
    private float maxBombEnergy = 1000.0f;
    private float heat = 0.0f; // 0 to 100
    private float rechargeRate = 0.5f;

    private long lastUseTime = 0;
    private int chainExplosionCount = 0;

    public void tick(PlayerEntity player) {
        // Chain decays once 2s pass without use
        long currentTime = player.field_70170_p.func_82737_E();
        // After more than 40 ticks without a successful spend, the chain drops by one on every
        // tick, so a chain of 5 is gone 5 ticks later.
        if (currentTime - lastUseTime > 40 && chainExplosionCount > 0) {
             chainExplosionCount = Math.max(0, chainExplosionCount - 1);
        }

        // Heat dissipates slowly
        if (this.heat > 0) {
            float heatDecay = 0.05f;
            this.heat = Math.max(0, this.heat - heatDecay);
        }

        // Heat penalty: high heat slows recharge
        float heatPenalty = 1.0f - (this.heat / 200.0f);
        // Heat 0 gives 1.0 and the 100 cap gives 0.5; the 0.1 floor only takes effect for heat
        // above 180.
        heatPenalty = Math.max(0.1f, heatPenalty);

        IEntityStats entityStats = EntityStatsCapability.get(player);
        float doriki = (float) entityStats.getDoriki();
        boolean inCombat = entityStats.isInCombatMode();

        // Example: in combat with 5000 doriki and heat 50, 0.5 * 0.4 = 0.2, doriki doubles it to
        // 0.4, and the 0.75 heat penalty brings it to 0.3 per tick.
        float baseRecharge = inCombat ? this.rechargeRate * 0.4f : this.rechargeRate;
        float scaledRecharge = baseRecharge * (1.0f + (doriki / 5000.0f)) * heatPenalty;

        if (this.bombEnergy < this.maxBombEnergy) {
            this.bombEnergy = Math.min(this.bombEnergy + scaledRecharge, this.maxBombEnergy);
        }
    }

    public boolean consumeEnergy(PlayerEntity player, float amount) {
        if (this.bombEnergy >= amount) {
            this.bombEnergy -= amount;
            this.lastUseTime = player.field_70170_p.func_82737_E();
            
            return true;
        }
        return false;
    }

    /**
     * The chain is raised before the multiplier is computed, so even the first hit is scaled: 10
     * heat adds 11, and a second hit adds 12.
     */
    public void addHeat(float heatAmount) {
        this.chainExplosionCount++;
        
        // Chain multiplier: more explosions = more heat generated
        float chainMultiplier = 1.0f + (this.chainExplosionCount * 0.10f);
        this.heat = Math.min(100.0f, this.heat + (heatAmount * chainMultiplier));
    }

    public float getBombEnergy() {
        return bombEnergy;
    }

    public float getMaxBombEnergy() {
        return maxBombEnergy;
    }

    public float getHeat() {
        return heat;
    }

    public int getChainCount() {
        return chainExplosionCount;
    }

    public boolean isOverheated() {
        return this.heat >= 80.0f;
    }

    /**
     * Takes doriki rather than a max: 5000 doriki gives a max of 2000, and current energy is not
     * clamped to the new value.
     */
    public void setMaxBombEnergy(float doriki) {
        this.maxBombEnergy = 1000.0f + (doriki / 5.0f);
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74776_a("bombEnergy", this.bombEnergy);
        nbt.func_74776_a("maxBombEnergy", this.maxBombEnergy);
        nbt.func_74776_a("heat", this.heat);
        nbt.func_74776_a("rechargeRate", this.rechargeRate);
        nbt.func_74772_a("lastUseTime", this.lastUseTime);
        nbt.func_74768_a("chainExplosionCount", this.chainExplosionCount);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Keys missing from the tag read back as zero.
        this.bombEnergy = nbt.func_74760_g("bombEnergy");
        this.maxBombEnergy = nbt.func_74760_g("maxBombEnergy");
        this.heat = nbt.func_74760_g("heat");
        this.rechargeRate = nbt.func_74760_g("rechargeRate");
        this.lastUseTime = nbt.func_74763_f("lastUseTime");
        this.chainExplosionCount = nbt.func_74762_e("chainExplosionCount");
    }
}
