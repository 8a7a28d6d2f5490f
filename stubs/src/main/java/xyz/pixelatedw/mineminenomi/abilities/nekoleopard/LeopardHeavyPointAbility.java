// Stand-in for Mine Mine no Mi (not the library's code): the library's original "Leopard Heavy Point" ability, which does nothing on use.
package xyz.pixelatedw.mineminenomi.abilities.nekoleopard;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class LeopardHeavyPointAbility extends Ability {
    public static final AbilityCore<LeopardHeavyPointAbility> INSTANCE = new AbilityCore.Builder<>("Leopard Heavy Point", AbilityCategory.DEVIL_FRUITS, LeopardHeavyPointAbility::new).build();

    public LeopardHeavyPointAbility(AbilityCore<LeopardHeavyPointAbility> core) {
        super(core);
    }
}
