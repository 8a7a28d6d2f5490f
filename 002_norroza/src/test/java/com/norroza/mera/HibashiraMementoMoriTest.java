/*
 * Drives a game whose player ate the Mera fruit through the Hibashira pillar and the Memento Mori
 * passive, checking who is hurt or set burning, on which tick, and what the flame meter pays. Each
 * test builds its own game in the temp directory through the Mera helper. Pausing Memento Mori
 * with the pause command keeps its fire out of the pillar test. Tick counts are exact, so health
 * and meter values are read right after a set number of game.tick calls.
 */
package com.norroza.mera;

import static com.norroza.mera.Mera.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.TestGame;
import com.norroza.abilities.mera.HibashiraReworkAbility;
import com.norroza.init.ModAbilities;

import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** Hibashira and Memento Mori. */
class HibashiraMementoMoriTest {

    @TempDir
    Path dir;

    @Test
    void pillarHurtsEnemiesInItEveryTwentyTicksForAHundredTicks() {
        TestGame game = Mera.game(this.dir);
        game.run("pause fruitreworks:memento_mori");
        // The enemy stands 3.5 blocks out inside the pillar. The ally is as close but belongs to
        // the player's faction. The third mob, at 5 blocks, is just outside the pillar.
        MobEntity enemy = Mera.mob(game, 3.5, 0.5, false);
        MobEntity ally = Mera.mob(game, 0.5, 3.5, true);
        MobEntity outside = Mera.mob(game, 5, 0.5, false);
        HibashiraReworkAbility pillar = game.ability(HibashiraReworkAbility.INSTANCE);
        game.use(HibashiraReworkAbility.INSTANCE);
        List<Integer> hits = new ArrayList<>();
        for (int t = 1; t <= 100; t++) {
            // Health is sampled before and after each single tick, so hits records the tick on
            // which damage landed.
            float before = enemy.func_110143_aJ();
            game.tick(1);
            if (enemy.func_110143_aJ() < before) {
                hits.add(t);
            }
            if (t == 1) {
                assertEquals(79, enemy.getFireTicks(), "4 s, less the tick since");
            }
        }
        // Five hits land 20 ticks apart from tick 1, each taking 5 health, which gives the 100 - 5
        // × 5 = 75 checked next.
        assertEquals(Arrays.asList(1, 21, 41, 61, 81), hits);
        assertEquals(75, enemy.func_110143_aJ());
        assertEquals(100, ally.func_110143_aJ());
        assertEquals(100, outside.func_110143_aJ());
        assertFalse(game.player().func_70027_ad(), "the caster is no enemy");
        assertTrue(game.player().hasEffect(ModEffects.MOVEMENT_BLOCKED.get()));
        assertFalse(pillar.isContinuous());
        // The meter makes 101 payments of 0.3 over the cast and the 100 ticks, so 150 - 30.3 is
        // left.
        assertEquals(150 - 101 * 0.3, level(game), 1e-3);
    }

    @Test
    void pillarEndsOnTheTickTheMeterCannotPay() {
        TestGame game = Mera.game(this.dir);
        HibashiraReworkAbility pillar = game.ability(HibashiraReworkAbility.INSTANCE);
        // Spends the meter down to 1. Per Mera.leave this also starts the 20-tick pause, so the
        // three ticks below run inside it.
        Mera.leave(game, 1);
        game.use(HibashiraReworkAbility.INSTANCE);
        game.tick(2);
        assertTrue(pillar.isContinuous());
        // After three payments, 1 - 3 × 0.3 = 0.1 is left, which is less than a fourth payment, so
        // the pillar stops on this tick and the 0.1 is kept.
        game.tick(1);
        assertFalse(pillar.isContinuous());
        assertEquals(0.1, level(game), 1e-4);
    }

    @Test
    void mementoMoriSetsWhatTheUserHurtsOnFireUnlessPaused() {
        TestGame game = Mera.game(this.dir);
        MobEntity first = Mera.mob(game, 1.5, 0.5, false);
        MobEntity second = Mera.mob(game, 0.5, 1.5, false);
        game.player().attack(first);
        // With Memento Mori active, a plain attack sets the mob burning for 100 ticks.
        assertEquals(100, first.getFireTicks());
        game.run("pause fruitreworks:memento_mori");
        game.player().attack(second);
        // Once paused, the same attack only takes 1 health and leaves no fire.
        assertEquals(99, second.func_110143_aJ());
        assertFalse(second.func_70027_ad());
        // The hurt command gets 2 and the first mob's id. Afterwards the player is still not
        // burning, so the passive does not set its own user on fire.
        game.run("hurt 2 " + first.func_145782_y());
        assertFalse(game.player().func_70027_ad());
    }

    @Test
    void mementoMoriDoesNothingWithoutTheMeraFruit() {
        // A plain TestGame without the fruit is given only the Memento Mori ability, so the attack
        // does its 1 damage and nothing more.
        TestGame game = new TestGame(this.dir);
        game.give(ModAbilities.MEMENTO_MORI.get());
        MobEntity mob = Mera.mob(game, 1.5, 0.5, false);
        game.player().attack(mob);
        assertEquals(99, mob.func_110143_aJ());
        assertFalse(mob.func_70027_ad());
    }
}
