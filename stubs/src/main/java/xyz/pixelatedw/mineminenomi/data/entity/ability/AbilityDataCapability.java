// Stand-in for Mine Mine no Mi (not the library's code): gives each living entity its ability data.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import net.minecraft.entity.LivingEntity;

public class AbilityDataCapability {
    public static IAbilityData get(LivingEntity entity) {
        if (entity == null) {
            return null;
        }
        return entity.getCapabilityData(AbilityDataCapability.class, AbilityDataBase::new);
    }
}
