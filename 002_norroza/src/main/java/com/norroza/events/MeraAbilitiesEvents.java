package com.norroza.events;

import com.norroza.abilities.mera.MementoMoriPassive;
import com.norroza.entities.projectiles.mera.HikenFistProjectile;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.RedstoneParticleData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

/**
 * This annotation has no modid or bus set, unlike the other handlers in the package, so it relies
 * on the annotation's defaults.
 */
@Mod.EventBusSubscriber
public class MeraAbilitiesEvents {

   /**
    * The trail exists only to be seen, so it runs solely on the client at the end of the tick.
    */
   @SubscribeEvent
   public static void onPlayerTick(TickEvent.PlayerTickEvent event)
   {
      // Note that this check is the opposite of the other handlers: it returns early on the
      // server.
      if (event.phase != TickEvent.Phase.END || !event.player.field_70170_p.field_72995_K)
         return;

      PlayerEntity player = event.player;

      // Client side: flame trail around burning Hikenfist projectiles
      List<HikenFistProjectile> fists = player.field_70170_p.func_217357_a(HikenFistProjectile.class,
              player.func_174813_aQ().func_186662_g(100.0));

      // Each nearby burning fist spawns 10 particles per player tick. The scan covers a 100-block
      // inflation of the player's bounding box.
      for (HikenFistProjectile fist : fists) {
         if (fist.func_70027_ad()) {
            // Create a trail of fire particles
            double width = 2.5;
            double height = 3.0;

            for (int i = 0; i < 10; i++) {
               // x and z are offset by (rand - 0.5) * 2.5 * 2, which gives a range of ±2.5 blocks
               // around the fist.
               double x = fist.func_226277_ct_() + (player.func_70681_au().nextDouble() - 0.5) * width * 2;
               // y goes from the fist's base up to 3 blocks above it, never below the base.
               double y = fist.func_226278_cu_() + player.func_70681_au().nextDouble() * height;
               double z = fist.func_226281_cx_() + (player.func_70681_au().nextDouble() - 0.5) * width * 2;

               // Create red/orange flame colored particles
               player.field_70170_p.func_195594_a(
                       new RedstoneParticleData(1.0F, 0.27F, 0.0F, 1.0F), // Red-orange flame color
                       x, y, z,
                       0, 0, 0); // No movement velocity
            }
         }
      }
   }

   /**
    * This fires for every damage event, so the early returns keep the common case cheap.
    */
   @SubscribeEvent
   public static void onLivingDamage(LivingDamageEvent event) {
      // Check if attacker is a player with Mera Mera no Mi
      Entity source = event.getSource().func_76346_g();
      // Damage with a null or non-player attacker leaves the handler here.
      if (!(source instanceof PlayerEntity))
         return;

      PlayerEntity player = (PlayerEntity) source;
      if (!DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.MERA_MERA_NO_MI))
         return;

      // Get ability data and check if Memento Mori is active
      IAbilityData abilityData = AbilityDataCapability.get(player);
      // A result of null means the player does not hold this passive.
      MementoMoriPassive mementoMori = abilityData.getPassiveAbility(com.norroza.init.ModAbilities.MEMENTO_MORI.get());

      // Only apply burn if Memento Mori is active (not toggled off)
      if (mementoMori != null && !mementoMori.isPaused()) {
         // The burn is applied on top of the damage and does not replace it.
         LivingEntity target = event.getEntityLiving();
         // Every qualifying hit sets the fire to 5 seconds.
         AbilityHelper.setSecondsOnFireBy(target, 5, player); // 5 seconds of burning
      }
   }

}
