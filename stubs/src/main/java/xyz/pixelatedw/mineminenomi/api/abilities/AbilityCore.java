// Stand-in for Mine Mine no Mi (not the library's code): the registered description of an ability; makes one object per holder.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.registries.ForgeRegistryEntry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;

public class AbilityCore<A extends IAbility> extends ForgeRegistryEntry<AbilityCore<?>> {
    // True while an ability is being built for a client-side holder (read by the Ability constructor).
    static final ThreadLocal<Boolean> CONSTRUCTING_ON_CLIENT = ThreadLocal.withInitial(() -> Boolean.FALSE);

    private final String name;
    private final AbilityType type;
    private final IFactory<A> factory;
    private final List<IDescriptionLine> description;
    private final ResourceLocation icon;
    private final Predicate<LivingEntity> unlockCheck;

    private AbilityCore(Builder<A> builder) {
        this.name = builder.name;
        this.type = builder.type;
        this.factory = builder.factory;
        this.description = Collections.unmodifiableList(new ArrayList<>(builder.description));
        this.icon = builder.icon;
        this.unlockCheck = builder.unlockCheck;
    }

    @FunctionalInterface
    public interface IFactory<A extends IAbility> {
        A createAbility(AbilityCore<A> core);
    }

    public String getName() {
        return this.name;
    }

    public String getUnlocalizedName() {
        return this.name.toLowerCase().replaceAll("[^a-z0-9]+", "_").replaceAll("^_+|_+$", "");
    }

    public AbilityType getType() {
        return this.type;
    }

    public ResourceLocation getIcon() {
        return this.icon;
    }

    public boolean isUnlockable(LivingEntity entity) {
        return this.unlockCheck == null || this.unlockCheck.test(entity);
    }

    public A createAbility(LivingEntity holder) {
        Boolean before = CONSTRUCTING_ON_CLIENT.get();
        CONSTRUCTING_ON_CLIENT.set(holder != null && holder.field_70170_p != null && holder.field_70170_p.field_72995_K);
        try {
            return this.factory.createAbility(this);
        } finally {
            CONSTRUCTING_ON_CLIENT.set(before);
        }
    }

    public static class Builder<A extends IAbility> {
        private final String name;
        private final AbilityType type;
        private final IFactory<A> factory;
        private final List<IDescriptionLine> description = new ArrayList<>();
        private ResourceLocation icon;
        private Predicate<LivingEntity> unlockCheck;

        public Builder(String name, AbilityCategory category, IFactory<A> factory) {
            this(name, category, AbilityType.ACTION, factory);
        }

        public Builder(String name, AbilityCategory category, AbilityType type, IFactory<A> factory) {
            this.name = name;
            this.type = type;
            this.factory = factory;
        }

        public Builder<A> addDescriptionLine(ITextComponent... lines) {
            for (ITextComponent line : lines) {
                this.description.add((entity, ability) -> line);
            }
            return this;
        }

        public Builder<A> addDescriptionLine(IDescriptionLine... lines) {
            Collections.addAll(this.description, lines);
            return this;
        }

        public Builder<A> addAdvancedDescriptionLine(IDescriptionLine... lines) {
            Collections.addAll(this.description, lines);
            return this;
        }

        public Builder<A> setIcon(ResourceLocation icon) {
            this.icon = icon;
            return this;
        }

        /**
         * In this stub the three source setters (haki nature, element, type) drop their argument
         * and return the builder unchanged, so a built core carries none of these values and has
         * no getter for them, whereas the library's builder records them on the core it builds.
         */
        public Builder<A> setSourceHakiNature(SourceHakiNature nature) {
            return this;
        }

        public Builder<A> setSourceElement(SourceElement element) {
            return this;
        }

        public Builder<A> setSourceType(SourceType sourceType) {
            return this;
        }

        public Builder<A> setUnlockCheck(Predicate<LivingEntity> check) {
            this.unlockCheck = check;
            return this;
        }

        public AbilityCore<A> build() {
            return new AbilityCore<>(this);
        }
    }
}
