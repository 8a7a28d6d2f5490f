/*
 * Gives punches from a player in Brute Form a strong horizontal knockback, then damages the target
 * if it slams into a wall soon after. The attack handler pushes the target and records it in a
 * shared static map keyed by entity id, together with its velocity after the push and the
 * attacker. Each server world tick walks the map, drops entries whose entity is gone or whose
 * tracking has passed 40 ticks, and compares each target's speed with its speed on the previous
 * check. A sharp loss of speed next to a solid block within the first 20 ticks deals impact damage
 * once and ends tracking.
 */
package com.norroza.events;

import com.norroza.abilities.hito.BruteFormAbility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.events.WyLivingAttackEvent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

@Mod.EventBusSubscriber(modid = "fruitreworks", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BruteFormEvents {

    /**
     * Shared by every world; a second punch on the same entity replaces its entry and restarts its
     * tick count.
     */
    private static final Map<Integer, KnockbackData> knockedBackEntities = new HashMap<>();

    /**
     * lastVelocity holds the motion seen at the previous check, and ticksSinceKnockback counts the
     * world ticks the entry has been tracked.
     */
    private static class KnockbackData {
        Vector3d lastVelocity;
        int ticksSinceKnockback;
        LivingEntity attacker;

        KnockbackData(Vector3d vel, LivingEntity attacker) {
            this.lastVelocity = vel;
            this.ticksSinceKnockback = 0;
            this.attacker = attacker;
        }
    }

    // Punches from a player in Brute Form knock the target back hard
    @SubscribeEvent
    public static void onEntityAttack(WyLivingAttackEvent event) {
        if (event.getEntityLiving().field_70170_p.field_72995_K) return;
        
        LivingEntity target = event.getEntityLiving();
        DamageSource source = event.getSource();

        Entity attackerEntity = source.func_76346_g();
        if (!(attackerEntity instanceof PlayerEntity)) return;

        PlayerEntity attacker = (PlayerEntity) attackerEntity;
        
        IAbilityData abilityData = AbilityDataCapability.get(attacker);
        if (abilityData == null) return;
        
        IAbility bruteForm = abilityData.getEquippedAbility(BruteFormAbility.INSTANCE);
        if (bruteForm == null) return;

        Optional<MorphComponent> morphComponent = bruteForm.getComponent(ModAbilityKeys.MORPH);
        // The form must be both equipped and morphed; an equipped but unmorphed form adds no
        // knockback.
        if (!morphComponent.isPresent() || !morphComponent.get().isMorphed()) return;
        // Only trigger on fist damage
        boolean isPunch = source.func_76355_l().equals("player") || source instanceof ModDamageSource && ((ModDamageSource) source).isFistDamage();
        if (!isPunch) return;

        // Calculate knockback direction (away from attacker)
        Vector3d knockbackDirection = new Vector3d(
                target.func_226277_ct_() - attacker.func_226277_ct_(),
                0.0D,
                target.func_226281_cx_() - attacker.func_226281_cx_()
        ).func_72432_b(); // Normalized direction

        // Apply strong knockback
        double knockbackStrength = 2.5D;
        // Example: a target 3 east and 4 south gives (0.6,0,0.8), scaled to (1.5,0,2.0), then
        // lifted to (1.5,0.4,2.0).
        Vector3d knockback = knockbackDirection.func_216372_d(knockbackStrength, 0.0D, knockbackStrength);
        knockback = knockback.func_72441_c(0.0D, 0.4D, 0.0D); // Add upward lift

        // Added to the target's current motion rather than replacing it.
        AbilityHelper.setDeltaMovement(target, target.func_213322_ci().func_178787_e(knockback));
        
        // Track this entity for wall collision detection
        knockedBackEntities.put(target.func_145782_y(), new KnockbackData(target.func_213322_ci(), attacker));
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K) return;

        World world = event.world;
        Iterator<Map.Entry<Integer, KnockbackData>> iterator = knockedBackEntities.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, KnockbackData> entry = iterator.next();
            int entityId = entry.getKey();
            KnockbackData data = entry.getValue();

            // Entries from other dimensions are handled by their own world's tick
            if (data.attacker.field_70170_p != world) {
                continue;
            }

            Entity entity = world.func_73045_a(entityId);
            // An id that is no longer found in this world, or that belongs to a non-living entity,
            // ends tracking.
            if (entity == null || !(entity instanceof LivingEntity)) {
                iterator.remove();
                continue;
            }

            LivingEntity livingEntity = (LivingEntity) entity;
            
            // After 40 ticks, stop tracking
            if (data.ticksSinceKnockback > 40) {
                iterator.remove();
                continue;
            }

            data.ticksSinceKnockback++;

            Vector3d currentVelocity = livingEntity.func_213322_ci();
            
            // Detect wall collision: velocity significantly reduced
            double velocityReduction = data.lastVelocity.func_72433_c() - currentVelocity.func_72433_c();
            
            // Check if they're near a solid block; the layer below the feet is the floor, not a wall
            BlockPos entityPos = livingEntity.func_233580_cy_();
            boolean nearSolidBlock = false;
            
            for (int x = -1; x <= 1; x++) {
                for (int y = 0; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        BlockPos checkPos = entityPos.func_177982_a(x, y, z);
                        BlockState state = world.func_180495_p(checkPos);
                        // A block counts as solid if it is not air and its material cannot be
                        // replaced; the 3x2x3 scan stops at the first match.
                        if (!state.func_196958_f() && !state.func_185904_a().func_76222_j()) {
                            nearSolidBlock = true;
                            break;
                        }
                    }
                    if (nearSolidBlock) break;
                }
                if (nearSolidBlock) break;
            }

            // If velocity was reduced significantly AND they're near a solid block = wall hit
            if (velocityReduction > 0.5D && nearSolidBlock && data.ticksSinceKnockback < 20) {
                // Example: a reduction of 2.3 gives 6.9 damage, and any reduction above 5 reaches
                // the 15 cap.
                float impactDamage = (float)(velocityReduction * 3.0D); // Damage based on velocity reduction
                impactDamage = Math.min(impactDamage, 15.0f); // Cap at 15 damage

                // The damage is credited to the attacker through the Brute Form ability source.
                DamageSource impactSource = ModDamageSource.causeAbilityDamage(data.attacker, BruteFormAbility.INSTANCE);
                
                livingEntity.func_70097_a(impactSource, impactDamage);
                
                // Removed after one hit, so a target takes impact damage at most once per
                // knockback.
                iterator.remove();
                continue;
            }

            // Updated only when no wall hit happened, so each check compares against the motion
            // from the tick before.
            data.lastVelocity = currentVelocity;
        }
    }
}
