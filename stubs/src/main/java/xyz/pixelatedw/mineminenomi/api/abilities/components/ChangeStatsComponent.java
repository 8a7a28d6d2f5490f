// Stand-in for Mine Mine no Mi (not the library's code): attribute modifiers held while their predicates pass.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class ChangeStatsComponent extends AbilityComponent<IAbility> {
    private final List<Entry> entries = new ArrayList<>();

    public ChangeStatsComponent(IAbility ability) {
        super(ability, ModAbilityKeys.CHANGE_STATS);
    }

    private static class Entry {
        final Supplier<Attribute> attribute;
        final AttributeModifier modifier;
        final Predicate<LivingEntity> check;

        Entry(Supplier<Attribute> attribute, AttributeModifier modifier, Predicate<LivingEntity> check) {
            this.attribute = attribute;
            this.modifier = modifier;
            this.check = check;
        }
    }

    public static IDescriptionLine getTooltip() {
        return (entity, ability) -> new StringTextComponent("Changes stats");
    }

    public void addAttributeModifier(Attribute attribute, AttributeModifier modifier, Predicate<LivingEntity> check) {
        this.entries.add(new Entry(() -> attribute, modifier, check));
    }

    public void addAttributeModifier(RegistryObject<Attribute> attribute, AttributeModifier modifier, Predicate<LivingEntity> check) {
        this.entries.add(new Entry(() -> attribute.get(), modifier, check));
    }

    public void applyModifiers(LivingEntity entity) {
        for (Entry entry : this.entries) {
            apply(entity, entry);
        }
    }

    public void removeModifiers(LivingEntity entity) {
        for (Entry entry : this.entries) {
            remove(entity, entry);
        }
    }

    // Each tick a modifier is put on while its predicate passes and taken off when it fails.
    @Override
    public void tick(LivingEntity entity) {
        for (Entry entry : this.entries) {
            if (entry.check == null || entry.check.test(entity)) {
                apply(entity, entry);
            } else {
                remove(entity, entry);
            }
        }
    }

    // A slot (UUID) already filled is left alone, so two abilities sharing a UUID do not fight over it.
    private static void apply(LivingEntity entity, Entry entry) {
        ModifiableAttributeInstance instance = entity.getAttribute(entry.attribute.get());
        if (!instance.hasModifier(entry.modifier.getId())) {
            instance.addModifier(entry.modifier);
        }
    }

    // Only this component's own modifier object is taken off.
    private static void remove(LivingEntity entity, Entry entry) {
        ModifiableAttributeInstance instance = entity.getAttribute(entry.attribute.get());
        if (instance.getModifier(entry.modifier.getId()) == entry.modifier) {
            instance.removeModifier(entry.modifier.getId());
        }
    }
}
