// Stand-in for Mine Mine no Mi (not the library's code): builds a projectile, aims it along the look vector and spawns it.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.function.Function;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class ProjectileComponent extends AbilityComponent<IAbility> {
    private final Function<LivingEntity, AbilityProjectileEntity> factory;

    public ProjectileComponent(IAbility ability, Function<LivingEntity, AbilityProjectileEntity> factory) {
        super(ability, ModAbilityKeys.PROJECTILE);
        this.factory = factory;
    }

    public static IDescriptionLine[] getProjectileTooltips() {
        return new IDescriptionLine[] {(entity, ability) -> new StringTextComponent("Projectile")};
    }

    // Projectiles exist only in the server world; a client-side call does nothing.
    public void shoot(LivingEntity entity, float speed, float inaccuracy) {
        if (entity.field_70170_p.field_72995_K) {
            return;
        }
        AbilityProjectileEntity projectile = this.factory.apply(entity);
        Vector3d look = entity.func_70040_Z();
        projectile.shoot(look.field_72450_a, look.field_72448_b, look.field_72449_c, speed, inaccuracy);
        entity.field_70170_p.func_217376_c(projectile);
    }
}
