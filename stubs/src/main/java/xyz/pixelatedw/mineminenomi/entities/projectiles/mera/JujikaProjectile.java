// Stand-in for Mine Mine no Mi (not the library's code): Jujika, a fire cross that sets its target on fire.
package xyz.pixelatedw.mineminenomi.entities.projectiles.mera;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class JujikaProjectile extends AbilityProjectileEntity {
    public JujikaProjectile(EntityType<? extends JujikaProjectile> type, World world) {
        super(type, world);
        this.onEntityImpactEvent = target -> target.func_70015_d(6);
    }

    public JujikaProjectile(World world, LivingEntity thrower, IAbility ability) {
        super(ModEntities.JUJIKA, world, thrower, ability.getCore());
        this.setDamage(15.0F);
        this.onEntityImpactEvent = target -> target.func_70015_d(6);
    }
}
