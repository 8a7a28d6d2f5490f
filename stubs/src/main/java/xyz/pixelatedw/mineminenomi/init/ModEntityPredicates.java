// Stand-in for Mine Mine no Mi (not the library's code): faction tests between living entities (the entity itself never matches).
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

public class ModEntityPredicates {
    public static Predicate<Entity> getFriendlyFactions(LivingEntity entity) {
        return target -> target != entity && target instanceof LivingEntity && sameFaction(entity, (LivingEntity) target);
    }

    public static Predicate<Entity> getEnemyFactions(LivingEntity entity) {
        return target -> target != entity && target instanceof LivingEntity && !sameFaction(entity, (LivingEntity) target);
    }

    private static boolean sameFaction(LivingEntity a, LivingEntity b) {
        String fa = EntityStatsCapability.get(a).getFaction();
        String fb = EntityStatsCapability.get(b).getFaction();
        return fa != null && fa.equals(fb);
    }
}
