// Stand-in for Mine Mine no Mi (not the library's code): carries a passive's saved data to the same passive of the client player.
package xyz.pixelatedw.mineminenomi.packets.server.ability;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

public class SUpdatePassiveAbilityDataPacket {
    private final UUID playerId;
    private final AbilityCore<?> core;
    private final CompoundNBT data;

    public SUpdatePassiveAbilityDataPacket(PlayerEntity player, IAbility ability) {
        this.playerId = player.func_110124_au();
        this.core = ability.getCore();
        this.data = ability.save(new CompoundNBT());
    }

    // Client side: loads the data into the client player's ability of the same core.
    public void handle() {
        PlayerEntity client = Minecraft.func_71410_x().field_71439_g;
        if (client == null || !client.func_110124_au().equals(this.playerId)) {
            return;
        }
        IAbilityData abilityData = AbilityDataCapability.get(client);
        IAbility ability = abilityData == null ? null : abilityData.getAbility(this.core);
        if (ability != null) {
            ability.load(this.data.func_74737_b());
        }
    }
}
