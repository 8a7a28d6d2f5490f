// Stand-in for Mine Mine no Mi (not the library's code): finds living entities around a position, leaving out the caster.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class RangeComponent extends AbilityComponent<IAbility> {
    public RangeComponent(IAbility ability) {
        super(ability, ModAbilityKeys.RANGE);
    }

    // Living entities (not the caster) whose position lies within `radius` of the block's centre.
    public List<LivingEntity> getTargetsInArea(LivingEntity entity, BlockPos pos, float radius) {
        AxisAlignedBB box = new AxisAlignedBB(pos).func_186662_g(radius);
        double max = (double) radius * radius;
        return entity.field_70170_p.func_175647_a(LivingEntity.class, box, target -> target != entity
                && target.func_70089_S()
                && pos.distSqr(target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_()) <= max);
    }
}
