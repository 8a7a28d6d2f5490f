package com.norroza.events;

import com.norroza.data.StrainData;
import com.norroza.util.StrainHelper;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Food;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

/**
 * Event handler for the Strain system.
 * Manages strain updates and eating event detection.
 */
@Mod.EventBusSubscriber(modid = "fruitreworks", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StrainEventHandler {

    /**
     * Updates the strain meter each tick for players with Hito Hito no Mi.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Returning here limits strain updates to one per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        PlayerEntity player = event.player;
        // Strain is updated on the server only.
        if (player.field_70170_p.field_72995_K) {
            return;
        }

        // Check if player has Hito Hito no Mi
        if (DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.HITO_HITO_NO_MI)) {
            // Strain is not ticked for players who lack the fruit.
            StrainHelper.tickStrain(player);
        }
    }

    /**
     * Handles eating events to restore strain.
     */
    @SubscribeEvent
    public static void onPlayerEat(LivingEntityUseItemEvent.Finish event) {
        // Only players are handled; other living entities are ignored.
        if (!(event.getEntityLiving() instanceof PlayerEntity)) {
            return;
        }

        // Restoring on the server alone avoids applying the amount twice.
        if (event.getEntityLiving().field_70170_p.field_72995_K) {
            return;
        }

        PlayerEntity player = (PlayerEntity) event.getEntityLiving();

        // Check if player has Hito Hito no Mi
        if (DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.HITO_HITO_NO_MI)) {
            // This is the stack as it is reported when eating finishes.
            ItemStack itemStack = event.getItem();
            Item item = itemStack.func_77973_b();

            // Check if item is food
            Food food = item.func_219967_s();
            // Items that are not food restore nothing.
            if (food != null) {
                // Restore strain based on food value: at least 20, more for nutritious food
                int nutrition = food.func_221466_a();
                // The restoration is nutrition * 10 with a floor of 20. Nutrition 1 gives 20, 2
                // gives 20, and 8 gives 80.
                float strainRestoration = Math.max(20.0f, nutrition * 10.0f);

                StrainData strainData = StrainHelper.getStrainData(player);
                // restoreMeter controls any capping of the result.
                strainData.restoreMeter(strainRestoration);
            }
        }
    }

    /**
     * Copies strain data to the respawned player.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // The copy runs only when the clone comes from a death.
        if (event.isWasDeath()) {
            PlayerEntity original = event.getOriginal();
            PlayerEntity player = event.getPlayer();

            // This test looks at the fruit on the new player.
            if (DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.HITO_HITO_NO_MI)) {
                // The old player's strain state is copied across through a save and load.
                StrainHelper.loadStrainData(player, StrainHelper.saveStrainData(original));
            }
        }
    }

    /**
     * Loads strain data when player logs in.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerEntity player = event.getPlayer();

        // First-time players keep the defaults.
        if (player.getPersistentData().func_74764_b("norroza_strain")) {
            // The key has to match the key used when saving at logout.
            StrainHelper.loadStrainData(player, player.getPersistentData().func_74775_l("norroza_strain"));
        }
    }

    /**
     * Saves strain data when player logs out.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerEntity player = event.getPlayer();

        // Saving goes first, then the cache is cleared.
        player.getPersistentData().func_218657_a("norroza_strain", StrainHelper.saveStrainData(player));
        // The cached data is dropped by UUID.
        StrainHelper.clearData(player.func_110124_au());
    }
}
