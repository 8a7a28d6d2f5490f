// Stand-in for Mine Mine no Mi (not the library's code): the plain store behind IAbilityData.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.events.ability.EquipAbilityEvent;

public class AbilityDataBase implements IAbilityData {
    // Copy-on-write lists: abilities may be equipped or removed while the lists are being iterated.
    private final List<AbilityCore<?>> unlocked = new CopyOnWriteArrayList<>();
    private final List<IAbility> equipped = new CopyOnWriteArrayList<>();
    private final List<IAbility> passives = new CopyOnWriteArrayList<>();

    @Override
    public void unlockAbility(AbilityCore<?> core) {
        if (core != null && !this.unlocked.contains(core)) {
            this.unlocked.add(core);
        }
    }

    @Override
    public boolean hasUnlockedAbility(AbilityCore<?> core) {
        return this.unlocked.contains(core);
    }

    @Override
    public List<AbilityCore<?>> getUnlockedAbilities() {
        return this.unlocked;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A extends IAbility> A equipAbility(LivingEntity owner, AbilityCore<A> core) {
        IAbility existing = this.getAbility(core);
        if (existing != null) {
            return (A) existing;
        }
        A ability = core.createAbility(owner);
        if (core.getType() == AbilityType.PASSIVE) {
            this.passives.add(ability);
        } else {
            this.equipped.add(ability);
        }
        MinecraftForge.EVENT_BUS.post(new EquipAbilityEvent(owner, ability));
        return ability;
    }

    @Override
    public void removeAbility(LivingEntity owner, AbilityCore<?> core) {
        IAbility ability = this.getAbility(core);
        if (ability != null) {
            this.equipped.remove(ability);
            this.passives.remove(ability);
            ability.removed(owner);
        }
        this.unlocked.remove(core);
    }

    @Override
    public List<IAbility> getEquippedAbilities() {
        return this.equipped;
    }

    @Override
    public List<IAbility> getPassiveAbilities() {
        return this.passives;
    }

    @Override
    public <T extends IAbility> T getEquippedAbility(AbilityCore<T> core) {
        return find(this.equipped, core);
    }

    @Override
    public <T extends IAbility> T getPassiveAbility(AbilityCore<T> core) {
        return find(this.passives, core);
    }

    @Override
    public List<IAbility> getAllAbilities() {
        List<IAbility> all = new ArrayList<>(this.equipped);
        all.addAll(this.passives);
        return all;
    }

    @Override
    public IAbility getAbility(AbilityCore<?> core) {
        IAbility ability = find(this.equipped, core);
        return ability != null ? ability : find(this.passives, core);
    }

    @SuppressWarnings("unchecked")
    private static <T extends IAbility> T find(List<IAbility> list, AbilityCore<?> core) {
        if (core == null) {
            return null;
        }
        for (IAbility ability : list) {
            if (ability.getCore() == core) {
                return (T) ability;
            }
        }
        return null;
    }
}
