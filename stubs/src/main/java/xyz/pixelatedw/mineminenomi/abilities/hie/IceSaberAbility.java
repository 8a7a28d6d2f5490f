// Stand-in for Mine Mine no Mi (not the library's code): the library's original "Ice Saber" ability, which does nothing on use.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class IceSaberAbility extends Ability {
    public static final AbilityCore<IceSaberAbility> INSTANCE = new AbilityCore.Builder<>("Ice Saber", AbilityCategory.DEVIL_FRUITS, IceSaberAbility::new).build();

    public IceSaberAbility(AbilityCore<IceSaberAbility> core) {
        super(core);
    }
}
