// Stand-in for Mine Mine no Mi (not the library's code): an ability that runs every tick on both sides unless paused.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;

public class PassiveAbility2 extends Ability {
    private final List<Consumer<LivingEntity>> duringPassiveEvents = new ArrayList<>();
    private boolean paused;

    public PassiveAbility2(AbilityCore<?> core) {
        super(core);
    }

    public void addDuringPassiveEvent(Consumer<LivingEntity> event) {
        this.duringPassiveEvents.add(event);
    }

    @Override
    public boolean isPaused() {
        return this.paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void tick(LivingEntity entity) {
        if (!this.paused) {
            for (Consumer<LivingEntity> event : new ArrayList<>(this.duringPassiveEvents)) {
                event.accept(entity);
            }
        }
        super.tick(entity);
    }

    @Override
    public CompoundNBT save(CompoundNBT nbt) {
        super.save(nbt);
        nbt.func_74757_a("paused", this.paused);
        return nbt;
    }

    @Override
    public void load(CompoundNBT nbt) {
        super.load(nbt);
        this.paused = nbt.func_74767_n("paused");
    }
}
