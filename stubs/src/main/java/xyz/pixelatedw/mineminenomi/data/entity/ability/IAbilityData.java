// Stand-in for Mine Mine no Mi (not the library's code): an entity's unlocked, equipped and passive abilities.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public interface IAbilityData {
    void unlockAbility(AbilityCore<?> core);

    boolean hasUnlockedAbility(AbilityCore<?> core);

    List<AbilityCore<?>> getUnlockedAbilities();

    // Creates the ability for the owner (equipped, or passive for PASSIVE cores); returns the existing one if present.
    <A extends IAbility> A equipAbility(LivingEntity owner, AbilityCore<A> core);

    void removeAbility(LivingEntity owner, AbilityCore<?> core);

    List<IAbility> getEquippedAbilities();

    List<IAbility> getPassiveAbilities();

    <T extends IAbility> T getEquippedAbility(AbilityCore<T> core);

    <T extends IAbility> T getPassiveAbility(AbilityCore<T> core);

    // Equipped then passives.
    List<IAbility> getAllAbilities();

    IAbility getAbility(AbilityCore<?> core);
}
