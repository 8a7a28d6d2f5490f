// Stand-in for Minecraft (not the game's code): what the client knows of a player (skin and arm model).
package net.minecraft.client.network.play;

import net.minecraft.util.ResourceLocation;

public class NetworkPlayerInfo {
    private final ResourceLocation skin;
    private final String modelName;

    public NetworkPlayerInfo(ResourceLocation skin, String modelName) {
        this.skin = skin;
        this.modelName = modelName;
    }

    // getSkinLocation
    public ResourceLocation func_178837_g() {
        // May return null; the game falls back to a default skin.
        return skin;
    }

    // getModelName: "default" or "slim"
    public String func_178851_f() {
        return modelName;
    }
}
