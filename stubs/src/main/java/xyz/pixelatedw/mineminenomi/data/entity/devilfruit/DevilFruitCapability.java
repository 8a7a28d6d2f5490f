// Stand-in for Mine Mine no Mi (not the library's code): gives each living entity its devil fruit data.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import net.minecraft.entity.LivingEntity;

public class DevilFruitCapability {
    public static IDevilFruit get(LivingEntity entity) {
        if (entity == null) {
            return null;
        }
        return entity.getCapabilityData(DevilFruitCapability.class, () -> new DevilFruitBase(entity));
    }
}
