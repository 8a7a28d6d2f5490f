package com.norroza.events;

import com.norroza.util.IceMeterHelper;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

/**
 * Event handler for the Ice Meter system.
 * Manages meter updates and data persistence.
 */
@Mod.EventBusSubscriber(modid = "fruitreworks", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class IceMeterEventHandler {

    /**
     * Updates the ice meter each tick for players with Ice Fruit.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Both phases fire every tick. Returning here restricts meter work to a single update per
        // tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        PlayerEntity player = event.player;
        // The meter is advanced only on the server. The client world flag ends the handler early.
        if (player.field_70170_p.field_72995_K) {
            return;
        }

        // Check if player has Hie Hie no Mi
        if (DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.HIE_HIE_NO_MI)) {
            // Players without the fruit are never ticked, so the meter stays frozen if the fruit
            // is lost.
            IceMeterHelper.tickMeter(player);
        }
    }

    /**
     * Copies ice meter data to the respawned player.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // When the clone is not from a death, such as an End return, no meter data is copied here.
        if (event.isWasDeath()) {
            PlayerEntity original = event.getOriginal();
            PlayerEntity player = event.getPlayer();

            // The capability is checked on the new player, so the copy depends on the fruit
            // surviving death.
            if (DevilFruitCapability.get(player).hasDevilFruit(ModAbilities.HIE_HIE_NO_MI)) {
                // The data goes through a save-and-load round trip, so the new player receives
                // values equal to the old player's.
                IceMeterHelper.loadMeterData(player, IceMeterHelper.saveMeterData(original));
            }
        }
    }

    /**
     * Loads ice meter data when player logs in.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerEntity player = event.getPlayer();

        // First-time players have no saved tag, so the helper keeps its own defaults for them.
        if (player.getPersistentData().func_74764_b("norroza_ice_meter")) {
            IceMeterHelper.loadMeterData(player, player.getPersistentData().func_74775_l("norroza_ice_meter"));
        }
    }

    /**
     * Saves ice meter data when player logs out.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerEntity player = event.getPlayer();

        // The save happens before clearData. Reversing the order would persist the state that
        // exists after the clear.
        player.getPersistentData().func_218657_a("norroza_ice_meter", IceMeterHelper.saveMeterData(player));
        // The cached entry is dropped by UUID to avoid holding data for players who are offline.
        IceMeterHelper.clearData(player.func_110124_au());
    }
}
