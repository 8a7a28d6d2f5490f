// Stand-in for Mine Mine no Mi (not the library's code): an ability object held by one entity (use pipeline, ticking, components).
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.common.MinecraftForge;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireMorphComponent;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class Ability implements IAbility {
    private final AbilityCore<?> core;
    private final boolean clientSide;
    private final Map<AbilityComponentKey<?>, AbilityComponent<?>> components = new LinkedHashMap<>();
    private final List<BiFunction<LivingEntity, IAbility, AbilityUseResult>> canUseChecks = new ArrayList<>();
    private final List<BiConsumer<LivingEntity, IAbility>> useEvents = new ArrayList<>();
    private final List<BiConsumer<LivingEntity, IAbility>> tickEvents = new ArrayList<>();
    private final List<BiConsumer<LivingEntity, IAbility>> removeEvents = new ArrayList<>();
    private ITextComponent displayName;
    private ResourceLocation displayIcon;
    // MorphAbility2/PunchAbility2 refuse use while on cooldown even without can-use checks.
    boolean gatesCooldown;

    protected boolean isNew;
    protected final CooldownComponent cooldownComponent;

    protected Ability(AbilityCore<?> core) {
        this.core = core;
        this.clientSide = AbilityCore.CONSTRUCTING_ON_CLIENT.get();
        this.cooldownComponent = new CooldownComponent(this);
        this.addComponents(this.cooldownComponent);
    }

    public void addComponents(AbilityComponent<?>... comps) {
        for (AbilityComponent<?> comp : comps) {
            this.components.put(comp.getKey(), comp);
        }
    }

    public void addCanUseCheck(BiFunction<LivingEntity, IAbility, AbilityUseResult> check) {
        this.canUseChecks.add(check);
    }

    public void addUseEvent(BiConsumer<LivingEntity, IAbility> event) {
        this.useEvents.add(event);
    }

    public void addTickEvent(BiConsumer<LivingEntity, IAbility> event) {
        this.tickEvents.add(event);
    }

    public void addRemoveEvent(BiConsumer<LivingEntity, IAbility> event) {
        this.removeEvents.add(event);
    }

    // Cooldown gate (before the custom checks, so a refused use costs nothing), custom checks, required morph.
    public AbilityUseResult canUse(LivingEntity entity) {
        if (this.isOnCooldown() && (this.gatesCooldown || !this.canUseChecks.isEmpty())) {
            return AbilityUseResult.fail(new StringTextComponent("On cooldown"));
        }
        for (BiFunction<LivingEntity, IAbility, AbilityUseResult> check : this.canUseChecks) {
            AbilityUseResult result = check.apply(entity, this);
            if (result != null && result.isFail()) {
                return result;
            }
        }
        Optional<RequireMorphComponent> morph = this.getComponent(ModAbilityKeys.REQUIRE_MORPH);
        if (morph.isPresent() && !morph.get().checkRequirements(entity)) {
            return AbilityUseResult.fail(new StringTextComponent("Requires a morph"));
        }
        return AbilityUseResult.success();
    }

    // A press that only stops a running continuity or charge skips the checks (they may charge a cost).
    @Override
    public AbilityUseResult use(LivingEntity entity) {
        if (!this.isContinuous() && !this.isCharging()) {
            AbilityUseResult result = this.canUse(entity);
            if (result.isFail()) {
                return result;
            }
        }
        if (MinecraftForge.EVENT_BUS.post(new AbilityUseEvent.Pre(entity, this))) {
            return AbilityUseResult.fail(null);
        }
        for (BiConsumer<LivingEntity, IAbility> event : new ArrayList<>(this.useEvents)) {
            event.accept(entity, this);
        }
        return AbilityUseResult.success();
    }

    @Override
    public void tick(LivingEntity entity) {
        for (BiConsumer<LivingEntity, IAbility> event : new ArrayList<>(this.tickEvents)) {
            event.accept(entity, this);
        }
        for (AbilityComponent<?> comp : new ArrayList<>(this.components.values())) {
            comp.tick(entity);
        }
    }

    @Override
    public boolean hasComponent(AbilityComponentKey<?> key) {
        return this.components.containsKey(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <C> Optional<C> getComponent(AbilityComponentKey<C> key) {
        return Optional.ofNullable((C) this.components.get(key));
    }

    @Override
    public Collection<AbilityComponent<?>> getComponents() {
        return new ArrayList<>(this.components.values());
    }

    @Override
    public AbilityCore<?> getCore() {
        return this.core;
    }

    @Override
    public boolean isClientSide() {
        return this.clientSide;
    }

    public void setDisplayName(ITextComponent name) {
        this.displayName = name;
    }

    public void setDisplayIcon(ResourceLocation icon) {
        this.displayIcon = icon;
    }

    @Override
    public ITextComponent getDisplayName() {
        return this.displayName != null ? this.displayName : new StringTextComponent(this.core.getName());
    }

    @Override
    public ResourceLocation getIcon() {
        return this.displayIcon != null ? this.displayIcon : this.core.getIcon();
    }

    @Override
    public boolean isContinuous() {
        return this.getComponent(ModAbilityKeys.CONTINUOUS).map(c -> c.isContinuous()).orElse(false);
    }

    @Override
    public boolean isCharging() {
        return this.getComponent(ModAbilityKeys.CHARGE).map(c -> c.isCharging()).orElse(false);
    }

    @Override
    public boolean isOnCooldown() {
        return this.cooldownComponent.isOnCooldown();
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public String describeState() {
        List<String> parts = new ArrayList<>();
        if (this.isPaused()) {
            parts.add("paused");
        }
        for (AbilityComponent<?> comp : this.components.values()) {
            String part = comp.describe();
            if (part != null) {
                parts.add(part);
            }
        }
        if (!this.isPaused() && !this.isContinuous() && !this.isCharging() && !this.isOnCooldown()) {
            parts.add(0, "ready");
        }
        return String.join(", ", parts);
    }

    @Override
    public void copyStateFrom(IAbility server, LivingEntity clientHolder) {
        for (AbilityComponent<?> comp : this.getComponents()) {
            for (AbilityComponent<?> other : server.getComponents()) {
                if (other.getKey() == comp.getKey()) {
                    comp.copyStateFrom(other, clientHolder);
                }
            }
        }
        this.load(server.save(new CompoundNBT()));
    }

    @Override
    public CompoundNBT save(CompoundNBT nbt) {
        for (AbilityComponent<?> comp : this.components.values()) {
            comp.save(nbt);
        }
        return nbt;
    }

    @Override
    public void load(CompoundNBT nbt) {
        for (AbilityComponent<?> comp : this.components.values()) {
            comp.load(nbt);
        }
    }

    @Override
    public void removed(LivingEntity entity) {
        for (BiConsumer<LivingEntity, IAbility> event : new ArrayList<>(this.removeEvents)) {
            event.accept(entity, this);
        }
        for (AbilityComponent<?> comp : this.components.values()) {
            if (comp instanceof ChangeStatsComponent) {
                ((ChangeStatsComponent) comp).removeModifiers(entity);
            }
        }
    }
}
