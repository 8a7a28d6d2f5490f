// Stand-in for Forge (not Forge's code): a reference to a registry value, filled when the registry event has run.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraft.util.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    private RegistryObject(ResourceLocation id, T value) {
        this.id = id;
        this.value = value;
    }

    // A reference that is already present when value is not null (DeferredRegister passes null).
    public static <T> RegistryObject<T> of(ResourceLocation id, T value) {
        return new RegistryObject<>(id, value);
    }

    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }

    public boolean isPresent() {
        return value != null;
    }

    /**
     * Takes the value itself; Forge's looks it up in a registry.
     */
    public void updateReference(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + id + "]";
    }
}
