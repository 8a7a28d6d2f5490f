// Stand-in for Mine Mine no Mi (not the library's code): Ice Block Pheasant, a plain damaging ice wave.
package xyz.pixelatedw.mineminenomi.entities.projectiles.hie;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class IceBlockPheasantProjectile extends AbilityProjectileEntity {
    public IceBlockPheasantProjectile(EntityType<? extends IceBlockPheasantProjectile> type, World world) {
        super(type, world);
    }

    public IceBlockPheasantProjectile(World world, LivingEntity thrower, IAbility ability) {
        super(ModEntities.ICE_BLOCK_PHEASANT, world, thrower, ability.getCore());
        this.setDamage(20.0F);
    }
}
