// Stand-in for Mine Mine no Mi (not the library's code): the library's original "Ice Time" ability, which does nothing on use.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class IceTimeAbility extends Ability {
    public static final AbilityCore<IceTimeAbility> INSTANCE = new AbilityCore.Builder<>("Ice Time", AbilityCategory.DEVIL_FRUITS, IceTimeAbility::new).build();

    public IceTimeAbility(AbilityCore<IceTimeAbility> core) {
        super(core);
    }
}
