// Stand-in for Forge (not Forge's code): collects suppliers and registers them when the mod bus fires the registry's Register event.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> ro = RegistryObject.of(new ResourceLocation(modid, name), null);
        // A repeated name is kept as a second entry here, while Forge throws
        // IllegalArgumentException for a duplicate registration.
        entries.put((RegistryObject<T>) ro, supplier);
        return ro;
    }

    // May be called again with a new mod bus after a reload; the references are empty again until the event.
    public void register(IEventBus bus) {
        for (RegistryObject<T> ro : entries.keySet()) {
            ro.updateReference(null);
        }
        bus.addListener(RegistryEvent.Register.class, this::onRegister);
    }

    private void onRegister(RegistryEvent.Register<?> event) {
        if (event.getRegistry() != registry) {
            return;
        }
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : entries.entrySet()) {
            T value = e.getValue().get();
            registry.register(e.getKey().getId(), value);
            e.getKey().updateReference(value);
        }
    }
}
