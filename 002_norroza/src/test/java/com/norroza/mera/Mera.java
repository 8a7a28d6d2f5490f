/*
 * Helpers shared by the Mera tests. They make a game whose player ate the Mera fruit, read and
 * spend that player's flame meter, and spawn mobs with 100 health that are either enemies or of
 * the player's faction. They also look up the live entities of one class in the server world.
 */
package com.norroza.mera;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.norroza.TestGame;
import com.norroza.data.FlameMeterData;
import com.norroza.util.FlameMeterHelper;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

/** A player who ate the Mera fruit, the meter, 100-health mobs, entities of a kind. */
final class Mera {

    static TestGame game(Path dir) {
        TestGame game = new TestGame(dir);
        game.eat("mera_mera_no_mi");
        return game;
    }

    static FlameMeterData meter(TestGame game) {
        return FlameMeterHelper.getFlameMeterData(game.player());
    }

    static float level(TestGame game) {
        return meter(game).getFlameMeter();
    }

    /** Leaves the meter at the given value (spending counts as a use: the 20-tick pause starts). */
    static void leave(TestGame game, float value) {
        // Spends the difference between the current level and value. For example, a full 150 left
        // at 1 spends 149.
        meter(game).consumeMeter(game.player(), level(game) - value);
    }

    static MobEntity mob(TestGame game, double x, double z, boolean ally) {
        MobEntity mob = game.mob(x, 64, z);
        // The maximum is raised to 100 first, so the setHealth call below is not held to a lower
        // maximum.
        mob.getAttribute(Attributes.field_233818_a_).setBaseValue(100);
        mob.setHealth(100);
        if (ally) {
            // Mobs of the player's faction are the ones the tests treat as allies.
            EntityStatsCapability.get(mob).setFaction("player");
        }
        return mob;
    }

    static <T> List<T> all(TestGame game, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Entity e : game.server.getServerWorld().getEntities()) {
            // Removed entities are skipped. The list keeps the world's iteration order, which
            // tests index into, as with the second Higan shot.
            if (type.isInstance(e) && !e.isRemoved()) {
                found.add(type.cast(e));
            }
        }
        return found;
    }
}
