// Stand-in for Mine Mine no Mi (not the library's code): a passive that holds fixed attribute modifiers while its check passes.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;

public abstract class PassiveStatBonusAbility extends PassiveAbility2 {
    private final ChangeStatsComponent stats;

    public PassiveStatBonusAbility(AbilityCore<?> core) {
        super(core);
        this.stats = new ChangeStatsComponent(this);
        this.addComponents(this.stats);
    }

    public void pushStaticAttribute(Attribute attribute, AttributeModifier modifier) {
        this.stats.addAttributeModifier(attribute, modifier, entity -> this.getCheck().test(entity));
    }

    public abstract Predicate<LivingEntity> getCheck();
}
