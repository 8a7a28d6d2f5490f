// Stand-in for Minecraft (not the game's code): one entity's attribute: base value plus modifiers by UUID.
package net.minecraft.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ModifiableAttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public ModifiableAttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public void setBaseValue(double value) {
        this.baseValue = value;
    }

    /** base + all ADDITION; then + that × each MULTIPLY_BASE; then × (1 + each MULTIPLY_TOTAL). */
    public double getValue() {
        double b = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.ADDITION) {
                b += m.getAmount();
            }
        }
        double v = b;
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) {
                v += b * m.getAmount();
            }
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                v *= 1.0D + m.getAmount();
            }
        }
        // The game clamps this result to the attribute's range, while the stub returns it as is.
        return v;
    }

    /** Adds the modifier, replacing any with the same UUID. */
    public void addModifier(AttributeModifier modifier) {
        // The game throws IllegalArgumentException when that UUID is already applied, while here
        // the new modifier replaces it.
        modifiers.put(modifier.getId(), modifier);
    }

    public void removeModifier(UUID id) {
        modifiers.remove(id);
    }

    public boolean hasModifier(UUID id) {
        return modifiers.containsKey(id);
    }

    public AttributeModifier getModifier(UUID id) {
        return modifiers.get(id);
    }

    public Collection<AttributeModifier> getModifiers() {
        return new ArrayList<>(modifiers.values());
    }
}
