// Stand-in for Mine Mine no Mi (not the library's code): the library's attack event, posted by LivingEntity.hurt.
package xyz.pixelatedw.mineminenomi.api.events;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public class WyLivingAttackEvent extends LivingAttackEvent {
    public WyLivingAttackEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity, source, amount);
    }
}
