// Stand-in for Mine Mine no Mi (not the library's code): the library's original "Ice Block Avalanche" ability, which does nothing on use.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class IceBlockAvalancheAbility extends Ability {
    public static final AbilityCore<IceBlockAvalancheAbility> INSTANCE = new AbilityCore.Builder<>("Ice Block Avalanche", AbilityCategory.DEVIL_FRUITS, IceBlockAvalancheAbility::new).build();

    public IceBlockAvalancheAbility(AbilityCore<IceBlockAvalancheAbility> core) {
        super(core);
    }
}
