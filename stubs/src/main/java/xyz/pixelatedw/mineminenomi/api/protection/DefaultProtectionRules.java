// Stand-in for Mine Mine no Mi (not the library's code): the library's default protection rule (air, replaceable blocks other than snow layers, liquids).
package xyz.pixelatedw.mineminenomi.api.protection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Predicate;

import net.minecraft.block.BlockState;
import net.minecraft.block.material.Material;

public class DefaultProtectionRules {
    private static final Predicate<BlockState> CORE_FOLIAGE_LIQUID =
            state -> state.func_196958_f() || state.func_185904_a().isLiquid()
                    || (state.func_185904_a().func_76222_j() && state.func_185904_a() != Material.TOP_SNOW);

    public static final BlockProtectionRule CORE_FOLIAGE_ORE_LIQUID =
            new BlockProtectionRule(Collections.singletonList(CORE_FOLIAGE_LIQUID), new ArrayList<>());
}
