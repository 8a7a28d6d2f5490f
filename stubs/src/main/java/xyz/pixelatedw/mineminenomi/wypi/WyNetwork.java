// Stand-in for Mine Mine no Mi (not the library's code): "sends" a packet to a player by handling it at once.
package xyz.pixelatedw.mineminenomi.wypi;

import net.minecraft.entity.player.PlayerEntity;
import xyz.pixelatedw.mineminenomi.packets.server.ability.SUpdatePassiveAbilityDataPacket;

public class WyNetwork {
    public static void sendTo(Object packet, PlayerEntity player) {
        // Unlike the real mod's send, any other packet type is silently dropped.
        if (packet instanceof SUpdatePassiveAbilityDataPacket) {
            ((SUpdatePassiveAbilityDataPacket) packet).handle();
        }
    }
}
