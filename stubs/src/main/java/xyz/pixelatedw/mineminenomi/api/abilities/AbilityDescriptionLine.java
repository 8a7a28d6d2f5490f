// Stand-in for Mine Mine no Mi (not the library's code): one line of an ability's description.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public class AbilityDescriptionLine {
    public static final IDescriptionLine NEW_LINE = (entity, ability) -> new StringTextComponent("\n");

    @FunctionalInterface
    public interface IDescriptionLine {
        ITextComponent create(LivingEntity entity, IAbility ability);
    }
}
