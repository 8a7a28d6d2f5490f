// Stand-in for Mine Mine no Mi (not the library's code): the library's original "Jujika" ability, which does nothing on use.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class JujikaAbility extends Ability {
    public static final AbilityCore<JujikaAbility> INSTANCE = new AbilityCore.Builder<>("Jujika", AbilityCategory.DEVIL_FRUITS, JujikaAbility::new).build();

    public JujikaAbility(AbilityCore<JujikaAbility> core) {
        super(core);
    }
}
