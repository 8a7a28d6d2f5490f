// Stand-in for Mine Mine no Mi (not the library's code): a set of block positions iterated by ascending priority.
package xyz.pixelatedw.mineminenomi.wypi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.util.math.BlockPos;

public class BlockPlacingHelper {
    private final Map<BlockPos, Integer> priorities = new HashMap<>();
    private final TreeSet<BlockPos> blocks = new TreeSet<>((a, b) -> {
        int c = Integer.compare(this.priorities.get(a), this.priorities.get(b));
        if (c == 0) c = Integer.compare(a.func_177956_o(), b.func_177956_o());
        if (c == 0) c = Integer.compare(a.func_177958_n(), b.func_177958_n());
        if (c == 0) c = Integer.compare(a.func_177952_p(), b.func_177952_p());
        return c;
    });

    public void clearList() {
        this.blocks.clear();
        this.priorities.clear();
    }

    // Stores an immutable copy, so a reused BlockPos.Mutable can be passed.
    public void addBlockPos(BlockPos pos, int priority) {
        BlockPos copy = new BlockPos(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        if (this.priorities.containsKey(copy)) {
            this.blocks.remove(copy);
        }
        this.priorities.put(copy, priority);
        this.blocks.add(copy);
    }

    public Set<BlockPos> getBlockList() {
        return this.blocks;
    }
}
