// Stand-in for Minecraft (not the game's code): the client connection, here only its player-info table.
package net.minecraft.client.network.play;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPlayNetHandler {
    private final Map<UUID, NetworkPlayerInfo> infos = new HashMap<>();

    public void addPlayerInfo(UUID uuid, NetworkPlayerInfo info) {
        infos.put(uuid, info);
    }

    // getPlayerInfo; null when the client does not know the player
    public NetworkPlayerInfo func_175102_a(UUID uuid) {
        return infos.get(uuid);
    }
}
