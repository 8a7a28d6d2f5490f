// Stand-in for Mine Mine no Mi (not the library's code): the library's original "Ice Ball" ability, which does nothing on use.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class IceBallAbility extends Ability {
    public static final AbilityCore<IceBallAbility> INSTANCE = new AbilityCore.Builder<>("Ice Ball", AbilityCategory.DEVIL_FRUITS, IceBallAbility::new).build();

    public IceBallAbility(AbilityCore<IceBallAbility> core) {
        super(core);
    }
}
