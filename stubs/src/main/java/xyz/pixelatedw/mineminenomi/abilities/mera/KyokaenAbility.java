// Stand-in for Mine Mine no Mi (not the library's code): the library's original "Kyokaen" ability, which does nothing on use.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class KyokaenAbility extends Ability {
    public static final AbilityCore<KyokaenAbility> INSTANCE = new AbilityCore.Builder<>("Kyokaen", AbilityCategory.DEVIL_FRUITS, KyokaenAbility::new).build();

    public KyokaenAbility(AbilityCore<KyokaenAbility> core) {
        super(core);
    }
}
