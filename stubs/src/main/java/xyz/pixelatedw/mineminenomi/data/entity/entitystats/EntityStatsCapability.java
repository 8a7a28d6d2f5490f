// Stand-in for Mine Mine no Mi (not the library's code): gives each living entity its stats (players start in faction "player", others "mob").
package xyz.pixelatedw.mineminenomi.data.entity.entitystats;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

public class EntityStatsCapability {
    public static IEntityStats get(LivingEntity entity) {
        if (entity == null) {
            return null;
        }
        return entity.getCapabilityData(EntityStatsCapability.class,
                () -> new EntityStatsBase(entity instanceof PlayerEntity ? "player" : "mob"));
    }
}
