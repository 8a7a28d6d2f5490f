// Stand-in for Mine Mine no Mi (not the library's code): which existing blocks an ability may replace, plus custom replace rules.
package xyz.pixelatedw.mineminenomi.api.protection;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockProtectionRule {
    public interface IReplaceRule {
        boolean replace(World world, BlockPos pos, BlockState state);
    }

    private final List<Predicate<BlockState>> approved;
    private final List<IReplaceRule> replaceRules;

    public BlockProtectionRule(List<Predicate<BlockState>> approved, List<IReplaceRule> replaceRules) {
        this.approved = approved;
        this.replaceRules = replaceRules;
    }

    public boolean isApproved(BlockState state) {
        for (Predicate<BlockState> p : this.approved) {
            if (p.test(state)) {
                return true;
            }
        }
        return false;
    }

    // True when a replace rule took care of the block.
    public boolean applyReplaceRules(World world, BlockPos pos, BlockState state) {
        for (IReplaceRule rule : this.replaceRules) {
            if (rule.replace(world, pos, state)) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private final List<Predicate<BlockState>> approved = new ArrayList<>();
        private final List<IReplaceRule> replaceRules = new ArrayList<>();

        public Builder(BlockProtectionRule... rules) {
            for (BlockProtectionRule rule : rules) {
                this.approved.addAll(rule.approved);
                this.replaceRules.addAll(rule.replaceRules);
            }
        }

        public Builder addReplaceRules(IReplaceRule rule) {
            this.replaceRules.add(rule);
            return this;
        }

        public BlockProtectionRule build() {
            return new BlockProtectionRule(new ArrayList<>(this.approved), new ArrayList<>(this.replaceRules));
        }
    }
}
