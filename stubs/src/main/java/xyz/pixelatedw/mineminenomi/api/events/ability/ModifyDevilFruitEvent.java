// Stand-in for Mine Mine no Mi (not the library's code): posted once per fruit while its ability list is built.
package xyz.pixelatedw.mineminenomi.api.events.ability;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class ModifyDevilFruitEvent extends Event {
    private final AkumaNoMiItem fruit;
    private final List<AbilityCore<?>> abilities;

    // The list must tolerate removal while it is iterated (ModMain passes a CopyOnWriteArrayList).
    public ModifyDevilFruitEvent(AkumaNoMiItem fruit, List<AbilityCore<?>> abilities) {
        this.fruit = fruit;
        this.abilities = abilities;
    }

    public AkumaNoMiItem getFruitItem() {
        return this.fruit;
    }

    public List<AbilityCore<?>> getAbilities() {
        return this.abilities;
    }

    public void addAbilityCore(AbilityCore<?> core) {
        this.abilities.add(core);
    }

    public void removeAbilityCore(AbilityCore<?> core) {
        this.abilities.removeIf(c -> c == core);
    }

    // Drops the cores whose ability class is exactly the given class: the core held in that class's own INSTANCE field.
    public void removeAbilityCore(Class<? extends IAbility> abilityClass) {
        Object instance;
        try {
            Field field = abilityClass.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            instance = field.get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return;
        }
        if (instance instanceof AbilityCore) {
            this.removeAbilityCore((AbilityCore<?>) instance);
        }
    }
}
