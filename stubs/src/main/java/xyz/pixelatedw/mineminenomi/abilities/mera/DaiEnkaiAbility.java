// Stand-in for Mine Mine no Mi (not the library's code): the library's original "Dai Enkai" ability, which does nothing on use.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class DaiEnkaiAbility extends Ability {
    public static final AbilityCore<DaiEnkaiAbility> INSTANCE = new AbilityCore.Builder<>("Dai Enkai", AbilityCategory.DEVIL_FRUITS, DaiEnkaiAbility::new).build();

    public DaiEnkaiAbility(AbilityCore<DaiEnkaiAbility> core) {
        super(core);
    }
}
