// Stand-in for Forge (not Forge's code): a registry value that knows its registry name.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public abstract class ForgeRegistryEntry<V> {
    private ResourceLocation registryName;

    @SuppressWarnings("unchecked")
    public V setRegistryName(ResourceLocation name) {
        // Forge throws when already named.
        this.registryName = name;
        return (V) this;
    }

    public V setRegistryName(String namespace, String path) {
        return setRegistryName(new ResourceLocation(namespace, path));
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }
}
