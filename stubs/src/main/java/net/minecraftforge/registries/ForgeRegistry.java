// Stand-in for Forge (not Forge's code): an ordered registry; every instance is listed in ForgeRegistry.all().
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final List<ForgeRegistry<?>> ALL = new CopyOnWriteArrayList<>();

    private final String name;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    public ForgeRegistry(String name) {
        this.name = name;
        ALL.add(this);
    }

    public static List<ForgeRegistry<?>> all() {
        return Collections.unmodifiableList(new ArrayList<>(ALL));
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (value instanceof ForgeRegistryEntry) {
            ((ForgeRegistryEntry<?>) value).setRegistryName(id);
        }
        entries.put(id, value);
    }

    @Override
    public synchronized V getValue(ResourceLocation id) {
        return entries.get(id);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> e : entries.entrySet()) {
            if (e.getValue() == value) {
                return e.getKey();
            }
        }
        return null;
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation id) {
        return entries.containsKey(id);
    }

    @Override
    public synchronized Collection<V> getValues() {
        return new ArrayList<>(entries.values());
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(entries.keySet()));
    }

    @Override
    public synchronized void clear() {
        entries.clear();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + name + "]";
    }
}
