// Stand-in for Mine Mine no Mi (not the library's code): Ice Block Partisan, a plain damaging ice spear.
package xyz.pixelatedw.mineminenomi.entities.projectiles.hie;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class IceBlockPartisanProjectile extends AbilityProjectileEntity {
    public IceBlockPartisanProjectile(EntityType<? extends IceBlockPartisanProjectile> type, World world) {
        super(type, world);
    }

    public IceBlockPartisanProjectile(World world, LivingEntity thrower, IAbility ability) {
        super(ModEntities.ICE_BLOCK_PARTISAN, world, thrower, ability.getCore());
        this.setDamage(8.0F);
    }
}
