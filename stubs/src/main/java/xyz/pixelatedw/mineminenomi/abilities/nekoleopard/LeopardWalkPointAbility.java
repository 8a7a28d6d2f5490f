// Stand-in for Mine Mine no Mi (not the library's code): the library's original "Leopard Walk Point" ability, which does nothing on use.
package xyz.pixelatedw.mineminenomi.abilities.nekoleopard;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class LeopardWalkPointAbility extends Ability {
    public static final AbilityCore<LeopardWalkPointAbility> INSTANCE = new AbilityCore.Builder<>("Leopard Walk Point", AbilityCategory.DEVIL_FRUITS, LeopardWalkPointAbility::new).build();

    public LeopardWalkPointAbility(AbilityCore<LeopardWalkPointAbility> core) {
        super(core);
    }
}
