// Stand-in for Mine Mine no Mi (not the library's code): an attribute modifier made by an ability.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.UUID;

import net.minecraft.entity.ai.attributes.AttributeModifier;

public class AbilityAttributeModifier extends AttributeModifier {
    public AbilityAttributeModifier(UUID id, AbilityCore<?> core, String name, double amount, AttributeModifier.Operation operation) {
        super(id, name, amount, operation);
    }
}
