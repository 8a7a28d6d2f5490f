// Stand-in for Mine Mine no Mi (not the library's code): the library's original "Claw Strike" ability, which does nothing on use.
package xyz.pixelatedw.mineminenomi.abilities.nekoleopard;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class ClawStrikeAbility extends Ability {
    public static final AbilityCore<ClawStrikeAbility> INSTANCE = new AbilityCore.Builder<>("Claw Strike", AbilityCategory.DEVIL_FRUITS, ClawStrikeAbility::new).build();

    public ClawStrikeAbility(AbilityCore<ClawStrikeAbility> core) {
        super(core);
    }
}
