// Stand-in for Mine Mine no Mi (not the library's code): Ice Ball, makes a small sphere of packed ice where it hits.
package xyz.pixelatedw.mineminenomi.entities.projectiles.hie;

import net.minecraft.block.Blocks;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class IceBallProjectile extends AbilityProjectileEntity {
    private static final int RADIUS = 2;

    public IceBallProjectile(EntityType<? extends IceBallProjectile> type, World world) {
        super(type, world);
        this.onBlockImpactEvent = this::makeSphere;
        this.onEntityImpactEvent = target -> this.makeSphere(target.func_233580_cy_());
    }

    public IceBallProjectile(World world, LivingEntity thrower, IAbility ability) {
        super(ModEntities.ICE_BALL, world, thrower, ability.getCore());
        this.setDamage(4.0F);
        this.onBlockImpactEvent = this::makeSphere;
        this.onEntityImpactEvent = target -> this.makeSphere(target.func_233580_cy_());
    }

    private void makeSphere(BlockPos centre) {
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int y = -RADIUS; y <= RADIUS; y++) {
                for (int z = -RADIUS; z <= RADIUS; z++) {
                    if (x * x + y * y + z * z > RADIUS * RADIUS) {
                        continue;
                    }
                    BlockPos pos = centre.func_177982_a(x, y, z);
                    if (AbilityHelper.canPlaceBlock(this.field_70170_p, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(),
                            Blocks.field_150403_cj.func_176223_P(), 3, DefaultProtectionRules.CORE_FOLIAGE_ORE_LIQUID)) {
                        this.field_70170_p.func_180501_a(pos, Blocks.field_150403_cj.func_176223_P(), 3);
                    }
                }
            }
        }
    }
}
