// Stand-in for Mine Mine no Mi (not the library's code): the library's original "Higan" ability, which does nothing on use.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class HiganAbility extends Ability {
    public static final AbilityCore<HiganAbility> INSTANCE = new AbilityCore.Builder<>("Higan", AbilityCategory.DEVIL_FRUITS, HiganAbility::new).build();

    public HiganAbility(AbilityCore<HiganAbility> core) {
        super(core);
    }
}
