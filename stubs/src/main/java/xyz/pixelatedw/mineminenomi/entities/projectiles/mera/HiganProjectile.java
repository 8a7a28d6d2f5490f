// Stand-in for Mine Mine no Mi (not the library's code): Higan, a fire bullet that sets its target on fire.
package xyz.pixelatedw.mineminenomi.entities.projectiles.mera;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class HiganProjectile extends AbilityProjectileEntity {
    public HiganProjectile(EntityType<? extends HiganProjectile> type, World world) {
        super(type, world);
        this.onEntityImpactEvent = target -> target.func_70015_d(4);
    }

    public HiganProjectile(World world, LivingEntity thrower, IAbility ability) {
        super(ModEntities.HIGAN, world, thrower, ability.getCore());
        this.setDamage(6.0F);
        this.onEntityImpactEvent = target -> target.func_70015_d(4);
    }
}
