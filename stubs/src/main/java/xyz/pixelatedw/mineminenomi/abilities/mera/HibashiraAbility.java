// Stand-in for Mine Mine no Mi (not the library's code): the library's original "Hibashira" ability, which does nothing on use.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class HibashiraAbility extends Ability {
    public static final AbilityCore<HibashiraAbility> INSTANCE = new AbilityCore.Builder<>("Hibashira", AbilityCategory.DEVIL_FRUITS, HibashiraAbility::new).build();

    public HibashiraAbility(AbilityCore<HibashiraAbility> core) {
        super(core);
    }
}
