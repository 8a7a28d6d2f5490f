// Stand-in for Mine Mine no Mi (not the library's code): hurts targets with the ability's own damage source.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class DealDamageComponent extends AbilityComponent<IAbility> {
    private ModDamageSource source;
    private LivingEntity sourceOwner;

    public DealDamageComponent(IAbility ability) {
        super(ability, ModAbilityKeys.DEAL_DAMAGE);
    }

    public static IDescriptionLine getTooltip(float damage) {
        return (entity, ability) -> new StringTextComponent("Damage: " + damage);
    }

    // One source per holder, so settings made on it (unavoidable) stay for later hits.
    public ModDamageSource getDamageSource(LivingEntity entity) {
        if (this.source == null || this.sourceOwner != entity) {
            this.source = ModDamageSource.causeAbilityDamage(entity, this.getAbility().getCore());
            this.sourceOwner = entity;
        }
        return this.source;
    }

    // True when the damage landed.
    public boolean hurtTarget(LivingEntity entity, LivingEntity target, float damage) {
        return target.func_70097_a(this.getDamageSource(entity), damage);
    }
}
