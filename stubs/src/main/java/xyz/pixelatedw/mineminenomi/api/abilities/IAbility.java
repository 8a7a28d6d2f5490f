// Stand-in for Mine Mine no Mi (not the library's code): what every ability object offers.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;

public interface IAbility {
    boolean hasComponent(AbilityComponentKey<?> key);

    <C> Optional<C> getComponent(AbilityComponentKey<C> key);

    AbilityCore<?> getCore();

    AbilityUseResult use(LivingEntity entity);

    void tick(LivingEntity entity);

    boolean isClientSide();

    ITextComponent getDisplayName();

    ResourceLocation getIcon();

    Collection<AbilityComponent<?>> getComponents();

    // Copies the server object's component state into this client object, firing start/end events on flips.
    void copyStateFrom(IAbility server, LivingEntity clientHolder);

    boolean isContinuous();

    boolean isCharging();

    boolean isOnCooldown();

    boolean isPaused();

    String describeState();

    CompoundNBT save(CompoundNBT nbt);

    void load(CompoundNBT nbt);

    void removed(LivingEntity entity);
}
