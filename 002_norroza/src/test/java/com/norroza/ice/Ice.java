/*
 * Static helpers let the Ice tests read a test game's state in one call: the player's ice meter,
 * how many entities of a type the server world holds, the block at a cell, how many changed cells
 * hold Blocks.field_150403_cj, and whether an entity has the FROZEN effect. The private
 * constructor keeps the class from being instantiated.
 */
package com.norroza.ice;

import com.norroza.TestGame;
import com.norroza.util.IceMeterHelper;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.BlockPos;

import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** Short reads of the game state shared by the Ice tests. */
final class Ice {

    private Ice() {
    }

    static float meter(TestGame game) {
        return IceMeterHelper.getIceMeterData(game.player()).getIceMeter();
    }

    static long count(TestGame game, Class<? extends Entity> type) {
        return game.server.getServerWorld().getEntities().stream().filter(type::isInstance).count();
    }

    static Block block(TestGame game, int x, int y, int z) {
        return game.server.getServerWorld().func_180495_p(new BlockPos(x, y, z)).func_177230_c();
    }

    /**
     * Counts only entries of the changed-block map, so a cell the world started with never counts.
     */
    static long ice(TestGame game) {
        return game.server.getServerWorld().getChangedBlocks().values().stream()
                .filter(s -> s.func_177230_c() == Blocks.field_150403_cj).count();
    }

    static boolean frozen(LivingEntity entity) {
        return entity.hasEffect(ModEffects.FROZEN.get());
    }
}
