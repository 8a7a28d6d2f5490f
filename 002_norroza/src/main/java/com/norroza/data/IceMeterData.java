/*
 * Holds one player's ice meter, a float pool that is spent all-or-nothing and refills each tick.
 * Refilling starts once more than 20 ticks have passed since the last successful spend. The refill
 * rate is scaled up by doriki and lowered in combat. The meter's value, its max and the last-use
 * time round-trip through NBT. IceMeterHelper creates, ticks and resizes each instance.
 */
package com.norroza.data;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.common.util.INBTSerializable;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class IceMeterData implements INBTSerializable<CompoundNBT> {
    
    /**
     * A new meter starts full at the base max; a larger doriki-based max set afterwards leaves it
     * below full until recharged.
     */
    private float iceMeter = 150.0f;
    private float maxIceMeter = 150.0f;
    /**
     * Not serialised, so it stays 0.1 after a load.
     */
    private float rechargeRate = 0.1f;
    private long lastUseTime = 0;
    
    public void tick(PlayerEntity player) {
        // lastUseTime starts at 0, so a new meter recharges immediately once world time exceeds
        // 20.
        long currentTime = player.field_70170_p.func_82737_E();
        
        // Recharge after 1 second (20 ticks) of not using ice abilities
        if (currentTime - this.lastUseTime > 20) {
            IEntityStats entityStats = EntityStatsCapability.get(player);
            float doriki = (float) entityStats.getDoriki();
            
            // Check if player is in combat mode
            boolean inCombat = entityStats.isInCombatMode();
            
            // Calculate recharge rate
            float baseRecharge = this.rechargeRate;
            if (inCombat) {
                // Replaces the base rate rather than scaling it.
                baseRecharge = 0.04f; // Slower in combat
            }
            
            // Apply doriki bonus
            float finalRecharge = baseRecharge * (1 + doriki / 5000f);
            
            // Recharge the meter
            if (this.iceMeter < this.maxIceMeter) {
                // Clamps so a fractional step never overshoots the max; a meter already at or
                // above max is left as is.
                this.iceMeter = Math.min(this.iceMeter + finalRecharge, this.maxIceMeter);
            }
        }
    }
    
    public boolean consumeMeter(PlayerEntity player, float amount) {
        // An insufficient meter is left unchanged and the cooldown clock is not reset.
        if (this.iceMeter >= amount) {
            this.iceMeter -= amount;
            this.lastUseTime = player.field_70170_p.func_82737_E();
            return true;
        }
        return false;
    }
    
    public float getIceMeter() {
        return this.iceMeter;
    }
    
    public float getMaxIceMeter() {
        return this.maxIceMeter;
    }
    
    /**
     * Lowering the max does not reduce the current meter, which may stay above the max until
     * spent.
     */
    public void setMaxIceMeter(float doriki) {
        // Max ice meter scales with doriki
        this.maxIceMeter = 150.0f + (doriki / 50f);
    }
    
    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74776_a("iceMeter", this.iceMeter);
        nbt.func_74776_a("maxIceMeter", this.maxIceMeter);
        nbt.func_74772_a("lastUseTime", this.lastUseTime);
        return nbt;
    }
    
    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Keys must match those written in serializeNBT.
        this.iceMeter = nbt.func_74760_g("iceMeter");
        this.maxIceMeter = nbt.func_74760_g("maxIceMeter");
        this.lastUseTime = nbt.func_74763_f("lastUseTime");
    }
}
