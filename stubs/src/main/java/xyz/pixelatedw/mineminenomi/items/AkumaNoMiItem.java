// Stand-in for Mine Mine no Mi (not the library's code): a devil fruit item holding its list of ability cores.
package xyz.pixelatedw.mineminenomi.items;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class AkumaNoMiItem extends Item {
    private final String name;
    // The library's original abilities for this fruit (filled by init.ModAbilities).
    private final List<AbilityCore<?>> baseAbilities = new ArrayList<>();
    // The final list after ModifyDevilFruitEvent (ModMain.loadComplete); the base list until then.
    private List<AbilityCore<?>> abilities = this.baseAbilities;

    public AkumaNoMiItem(String name) {
        this.name = name;
        this.setRegistryName("mineminenomi", name);
    }

    public List<AbilityCore<?>> getBaseAbilities() {
        return this.baseAbilities;
    }

    public List<AbilityCore<?>> getAbilities() {
        return this.abilities;
    }

    public void setAbilities(List<AbilityCore<?>> abilities) {
        this.abilities = abilities;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AkumaNoMiItem)) {
            return false;
        }
        ResourceLocation mine = this.getRegistryName();
        ResourceLocation theirs = ((AkumaNoMiItem) o).getRegistryName();
        return mine != null && mine.equals(theirs);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        ResourceLocation id = this.getRegistryName();
        return id != null ? id.toString() : this.name;
    }
}
