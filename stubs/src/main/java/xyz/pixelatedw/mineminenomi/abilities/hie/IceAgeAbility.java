// Stand-in for Mine Mine no Mi (not the library's code): the library's original "Ice Age" ability, which does nothing on use.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class IceAgeAbility extends Ability {
    public static final AbilityCore<IceAgeAbility> INSTANCE = new AbilityCore.Builder<>("Ice Age", AbilityCategory.DEVIL_FRUITS, IceAgeAbility::new).build();

    public IceAgeAbility(AbilityCore<IceAgeAbility> core) {
        super(core);
    }
}
