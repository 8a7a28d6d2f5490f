// Stand-in for Mine Mine no Mi (not the library's code): an ability's selectable mode, cycled in enum order.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class AltModeComponent<E extends Enum<E>> extends AbilityComponent<IAbility> {
    private final Class<E> modeClass;
    private final List<IChangeModeEvent<E>> changeModeEvents = new ArrayList<>();
    private E currentMode;

    public AltModeComponent(IAbility ability, Class<E> modeClass, E defaultMode) {
        super(ability, ModAbilityKeys.ALT_MODE);
        this.modeClass = modeClass;
        this.currentMode = defaultMode;
    }

    @FunctionalInterface
    public interface IChangeModeEvent<E> {
        void onChange(LivingEntity entity, IAbility ability, E mode);
    }

    public AltModeComponent<E> addChangeModeEvent(IChangeModeEvent<E> event) {
        this.changeModeEvents.add(event);
        return this;
    }

    public E getCurrentMode() {
        return this.currentMode;
    }

    public boolean isMode(E mode) {
        return this.currentMode == mode;
    }

    public void setMode(LivingEntity entity, E mode) {
        this.currentMode = mode;
        for (IChangeModeEvent<E> event : new ArrayList<>(this.changeModeEvents)) {
            event.onChange(entity, this.getAbility(), mode);
        }
    }

    public void nextMode(LivingEntity entity) {
        E[] modes = this.modeClass.getEnumConstants();
        this.setMode(entity, modes[(this.currentMode.ordinal() + 1) % modes.length]);
    }

    @Override
    public void copyStateFrom(AbilityComponent<?> server, LivingEntity clientHolder) {
        Object mode = ((AltModeComponent<?>) server).currentMode;
        if (mode != this.currentMode) {
            this.setMode(clientHolder, this.modeClass.cast(mode));
        }
    }

    @Override
    public String describe() {
        return "mode " + this.currentMode.name();
    }

    @Override
    public void save(CompoundNBT nbt) {
        nbt.func_74778_a("mode", this.currentMode.name());
    }

    @Override
    public void load(CompoundNBT nbt) {
        for (E mode : this.modeClass.getEnumConstants()) {
            if (mode.name().equals(nbt.func_74779_i("mode"))) {
                this.currentMode = mode;
            }
        }
    }
}
