// Stand-in for Mine Mine no Mi (not the library's code): the library's original "Ice Block Pheasant" ability, which does nothing on use.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class IceBlockPheasantAbility extends Ability {
    public static final AbilityCore<IceBlockPheasantAbility> INSTANCE = new AbilityCore.Builder<>("Ice Block Pheasant", AbilityCategory.DEVIL_FRUITS, IceBlockPheasantAbility::new).build();

    public IceBlockPheasantAbility(AbilityCore<IceBlockPheasantAbility> core) {
        super(core);
    }
}
