// Stand-in for Mine Mine no Mi (not the library's code): an entity's devil fruit, awakening and current morph.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.Optional;

import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public interface IDevilFruit {
    boolean hasDevilFruit(AkumaNoMiItem fruit);

    // The fruit's registry name, empty when the entity has no fruit.
    Optional<ResourceLocation> getDevilFruit();

    void setDevilFruit(AkumaNoMiItem fruit);

    AkumaNoMiItem getDevilFruitItem();

    boolean hasAwakenedFruit();

    void setAwakenedFruit(boolean awakened);

    MorphInfo getCurrentMorph();

    // Also resizes the entity to the morph's standing size (back to its own size for null).
    void setCurrentMorph(MorphInfo morph);
}
