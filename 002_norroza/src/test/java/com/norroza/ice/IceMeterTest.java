/*
 * Drives a whole TestGame through commands and ticks to check the Ice meter. It covers how the Hie
 * Hie fruit is rebuilt around the meter, and how the meter is spent, refilled, kept and drawn on
 * the HUD. Most tests start from iceUser, cast Ice Ball Rework to spend, and read the level with
 * the statically imported meter helper. The refill numbers rest on three additions each game tick:
 * the passive on server and client, plus the handler. Each adds 0.1 at zero doriki outside combat,
 * and refill starts only after a 20-tick pause that follows each paid use.
 */
package com.norroza.ice;

import static com.norroza.ice.Ice.meter;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.LogCapture;
import com.norroza.TestGame;
import com.norroza.abilities.ice.IceBallReworkAbility;
import com.norroza.abilities.ice.IceMeterPassive;
import com.norroza.util.IceMeterHelper;

import net.minecraft.nbt.CompoundNBT;

/** The Hie Hie fruit, the Ice meter's rules, ticking, keeping and HUD gauge. */
class IceMeterTest {

    /**
     * JUnit makes a new empty directory for each test, and every TestGame built here is rooted in
     * it.
     */
    @TempDir
    Path dir;

    private static TestGame iceUser(Path dir) {
        TestGame game = new TestGame(dir);
        game.eat("hie_hie_no_mi");
        return game;
    }

    @Test
    void hieHieTradesItsSevenAbilitiesForTheMeterAndSevenReworks() {
        TestGame game;
        // The capture has to be open while TestGame is constructed, because the fruit is rewritten
        // at that point and both messages are logged then.
        try (LogCapture log = new LogCapture()) {
            game = new TestGame(this.dir);
            assertTrue(log.messages().contains("Modifying Hie Hie no Mi (Ice Ice Fruit) - Replacing with Ice Meter system"));
            assertTrue(log.messages().contains("Successfully replaced Hie Hie no Mi abilities with Ice Meter system!"));
        }
        Set<String> held = new TreeSet<>();
        // The eat command lists held abilities on lines indented by two spaces, with the ability
        // id as the first word. The ids go into a sorted set so their order does not matter.
        for (String line : game.run("eat hie_hie_no_mi").split("\n")) {
            if (line.startsWith("  ")) {
                held.add(line.trim().split(" ")[0]);
            }
        }
        Set<String> expected = new TreeSet<>();
        for (String id : Arrays.asList("ice_meter", "ice_ball_rework", "ice_block_partisan_rework", "ice_block_pheasant_rework",
                "ice_time_rework", "ice_saber_rework", "ice_age_rework", "ice_age_arc")) {
            expected.add("fruitreworks:" + id);
        }
        assertEquals(expected, held);
    }

    @Test
    void meterRefillsOnlyAfterThePauseAtTheDorikiAndCombatRates() {
        TestGame game = iceUser(this.dir);
        // One cast costs 15, taking the full 150 meter down to 135.
        game.use(IceBallReworkAbility.INSTANCE);
        assertEquals(135F, meter(game));
        game.tick(20);
        assertEquals(135F, meter(game), "no refill within 20 ticks of a use");
        game.tick(1);
        assertEquals(135.3F, meter(game), 1e-4F, "0.1 a meter tick, three meter ticks a game tick");
        // At 5000 doriki the rate doubles to 0.2 a meter tick, which is 0.6 a game tick.
        game.doriki(5000);
        game.tick(1);
        assertEquals(135.9F, meter(game), 1e-4F, "0.1 x (1 + 5000/5000)");
        assertEquals(250F, IceMeterHelper.getIceMeterData(game.player()).getMaxIceMeter(), "150 + 5000/50");
        // In combat the base rate is 0.04. Doubled by doriki and times three, one game tick adds
        // 0.24.
        game.run("combat on");
        game.tick(1);
        assertEquals(136.14F, meter(game), 1e-4F, "0.04 x 2 in combat");
    }

    @Test
    void aShortMeterPaysNothingAndKeepsTheRefillTimerAndTheCapHolds() {
        TestGame game = iceUser(this.dir);
        // Ten casts at 15 each empty the 150 meter exactly.
        for (int i = 0; i < 10; i++) {
            game.use(IceBallReworkAbility.INSTANCE);
        }
        // The first 20 ticks are the pause, then five refill ticks at 0.3 give 1.5.
        game.tick(25);
        assertEquals(1.5F, meter(game), 1e-4F);
        game.use(IceBallReworkAbility.INSTANCE);
        assertEquals(1.5F, meter(game), 1e-4F, "all or nothing");
        game.tick(1);
        assertEquals(1.8F, meter(game), 1e-4F, "a failed use does not restart the pause");
        // 600 ticks at 0.3 would add 180, far past the 150 cap.
        game.tick(600);
        assertEquals(150F, meter(game), "capped at the maximum");
    }

    @Test
    void meterIsTickedByThePassiveOnBothSidesAndByTheHandlerForFruitHolders() {
        TestGame game = iceUser(this.dir);
        game.use(IceBallReworkAbility.INSTANCE);
        // With the passive paused only the handler is left, so tick 21 adds just 0.1.
        game.run("pause fruitreworks:ice_meter");
        game.tick(21);
        assertEquals(135.1F, meter(game), 1e-4F, "the handler alone: once a tick (END phase, server)");

        // This player holds the passive but has not eaten the fruit. The handler skips them,
        // leaving the server and client passives at 0.1 each.
        TestGame noFruit = new TestGame(this.dir);
        noFruit.give(IceMeterPassive.INSTANCE);
        noFruit.give(IceBallReworkAbility.INSTANCE);
        noFruit.use(IceBallReworkAbility.INSTANCE);
        noFruit.tick(21);
        assertEquals(135.2F, meter(noFruit), 1e-4F, "the passive on both sides; no handler tick without the fruit");
    }

    @Test
    void meterIsKeptOverLogoutLoginAndDeath() {
        TestGame game = iceUser(this.dir);
        // Six casts at 15 leave 150 - 90 = 60.
        for (int i = 0; i < 6; i++) {
            game.use(IceBallReworkAbility.INSTANCE);
        }
        game.run("logout", "login");
        assertEquals(60F, meter(game));
        // The level sits in the player's persistent data under norroza_ice_meter, then meterData,
        // as the float iceMeter.
        CompoundNBT saved = game.player().getPersistentData().func_74775_l("norroza_ice_meter").func_74775_l("meterData");
        assertEquals(60F, saved.func_74760_g("iceMeter"), "written with the player");
        game.run("die");
        assertEquals(60F, meter(game));
    }

    @Test
    void hudGaugeFillsFromTheBottomByTheMeter() {
        TestGame game = iceUser(this.dir);
        // After one cast the meter is 135 of 150, which is 0.9 of the 30-row gauge, or 27 rows.
        // The full-colour fill therefore starts at 95 - 27 = 68, over the dimmed 10x30 backdrop,
        // and the four black fills frame it one pixel out on each side.
        game.use(IceBallReworkAbility.INSTANCE);
        assertEquals("blit minecraft:textures/block/packed_ice.png 16,65 10x30 0,0 colour 0.3,0.3,0.3,0.8\n"
                + "blit minecraft:textures/block/packed_ice.png 16,68 10x27 0,0 colour 1,1,1,1\n"
                + "fill 15,64,27,65 #FF000000\nfill 15,95,27,96 #FF000000\n"
                + "fill 15,65,16,95 #FF000000\nfill 26,65,27,95 #FF000000\n", game.run("hud"));
    }

    @Test
    void gaugeOverflowsAboveALoweredCapAndDrawsNothingWithoutACap() {
        TestGame game = iceUser(this.dir);
        game.doriki(5000);
        // From 150 at 0.6 a tick, the meter needs about 167 refill ticks past the pause to reach
        // the 250 cap, so 200 ticks fill it.
        game.tick(200);
        assertEquals(250F, meter(game));
        // Going back to 0 doriki returns the cap to 150, while the level stays at 250.
        game.doriki(0);
        game.tick(1);
        assertEquals(250F, meter(game), "a meter above the lowered cap is not cut down");
        // 250 of 150 comes to 50 rows, so the fill starts at 95 - 50 = 45, above the frame.
        assertTrue(game.run("hud").contains("16,45 10x50 0,0 colour 1,1,1,1"), "50 of 30 rows: not clamped");

        // A meterData compound with no keys is loaded into the client's copy, and the HUD then
        // draws nothing.
        CompoundNBT empty = new CompoundNBT();
        empty.func_218657_a("meterData", new CompoundNBT());
        IceMeterHelper.loadMeterData(game.client(), empty);
        assertEquals("nothing drawn\n", game.run("hud"), "empty data reads back as 0 of 0");
    }
}
