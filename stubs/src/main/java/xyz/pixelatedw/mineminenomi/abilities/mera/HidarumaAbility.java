// Stand-in for Mine Mine no Mi (not the library's code): the library's original "Hidaruma" ability, which does nothing on use.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class HidarumaAbility extends Ability {
    public static final AbilityCore<HidarumaAbility> INSTANCE = new AbilityCore.Builder<>("Hidaruma", AbilityCategory.DEVIL_FRUITS, HidarumaAbility::new).build();

    public HidarumaAbility(AbilityCore<HidarumaAbility> core) {
        super(core);
    }
}
