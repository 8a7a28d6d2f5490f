// Stand-in for Mine Mine no Mi (not the library's code): allows use, and a running continuity, only while the holder is in one of the given morphs.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class RequireMorphComponent extends AbilityComponent<IAbility> {
    private final List<MorphInfo> morphs = new ArrayList<>();

    public RequireMorphComponent(IAbility ability, MorphInfo morph, MorphInfo... others) {
        super(ability, ModAbilityKeys.REQUIRE_MORPH);
        this.morphs.add(morph);
        this.morphs.addAll(Arrays.asList(others));
    }

    public static IDescriptionLine getTooltip() {
        return (entity, ability) -> new StringTextComponent("Requires a transformation");
    }

    public boolean checkRequirements(LivingEntity entity) {
        MorphInfo current = DevilFruitCapability.get(entity).getCurrentMorph();
        if (current == null) {
            return false;
        }
        for (MorphInfo morph : this.morphs) {
            if (morph == current || (morph.getRegistryName() != null && morph.getRegistryName().equals(current.getRegistryName()))) {
                return true;
            }
        }
        return false;
    }

    // On the server a running continuity ends once the holder is in none of the morphs.
    @Override
    public void tick(LivingEntity entity) {
        if (!entity.field_70170_p.field_72995_K && !this.checkRequirements(entity)) {
            this.getAbility().getComponent(ModAbilityKeys.CONTINUOUS).ifPresent(c -> c.stopContinuity(entity));
        }
    }
}
