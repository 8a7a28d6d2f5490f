// Stand-in for Mine Mine no Mi (not the library's code): a piece of ability behaviour stored under a key.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AbilityComponent<A extends IAbility> {
    private final A ability;
    private final AbilityComponentKey<?> key;

    public AbilityComponent(A ability, AbilityComponentKey<?> key) {
        this.ability = ability;
        this.key = key;
    }

    public AbilityComponentKey<?> getKey() {
        return this.key;
    }

    public A getAbility() {
        return this.ability;
    }

    public void tick(LivingEntity entity) {
    }

    // Stateful components copy the server component's state and fire their own start/end events on flips.
    public void copyStateFrom(AbilityComponent<?> server, LivingEntity clientHolder) {
    }

    // Short state text for the ability's describeState, or null.
    public String describe() {
        return null;
    }

    public void save(CompoundNBT nbt) {
    }

    public void load(CompoundNBT nbt) {
    }

    protected void fire(List<BiConsumer<LivingEntity, IAbility>> events, LivingEntity entity) {
        for (BiConsumer<LivingEntity, IAbility> event : new ArrayList<>(events)) {
            event.accept(entity, this.ability);
        }
    }
}
