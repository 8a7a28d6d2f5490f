// Stand-in for Mine Mine no Mi (not the library's code): the library's original "Ice Block Partisan" ability, which does nothing on use.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class IceBlockPartisanAbility extends Ability {
    public static final AbilityCore<IceBlockPartisanAbility> INSTANCE = new AbilityCore.Builder<>("Ice Block Partisan", AbilityCategory.DEVIL_FRUITS, IceBlockPartisanAbility::new).build();

    public IceBlockPartisanAbility(AbilityCore<IceBlockPartisanAbility> core) {
        super(core);
    }
}
