/*
 * Tests Ice Age, a channelled cast that spreads ice over the area around the user and then locks
 * movement, and Ice Age Arc, which raises lines of ice spikes in three modes. The meter values
 * assume a start of 150, then 50 to begin and 0.5 per channelled tick. The lockdown lasts 10 ticks
 * per whole second channelled. Ice is counted through the changed-block map, so only placed blocks
 * count.
 */
package com.norroza.ice;

import static com.norroza.ice.Ice.block;
import static com.norroza.ice.Ice.frozen;
import static com.norroza.ice.Ice.ice;
import static com.norroza.ice.Ice.meter;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.TestGame;
import com.norroza.abilities.ice.IceAgeArcAbility;
import com.norroza.abilities.ice.IceAgeReworkAbility;
import com.norroza.abilities.ice.IceBlockPheasantReworkAbility;

import net.minecraft.block.Blocks;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** Ice Age and Ice Age Arc. */
class IceAgeTest {

    @TempDir
    Path dir;

    private TestGame iceUser() {
        TestGame game = new TestGame(this.dir);
        game.eat("hie_hie_no_mi");
        return game;
    }

    private static boolean locked(TestGame game) {
        return game.player().hasEffect(ModEffects.MOVEMENT_BLOCKED.get());
    }

    private static boolean charging(TestGame game) {
        return game.ability(IceAgeReworkAbility.INSTANCE).isCharging();
    }

    @Test
    void iceAgeChannelsFreezesOnceFillsTheAreaNearestFirstThenLocksTheUser() {
        TestGame game = iceUser();
        // Snow of 6 and of 2 layers near the player shows which depths the ice replaces.
        game.run("setblock 3 64 0 snow 6", "setblock 0 64 3 snow 2");
        MobEntity mob = game.mob(20.5, 64, 0.5);
        game.use(IceAgeReworkAbility.INSTANCE);
        assertEquals(100F, meter(game));
        game.tick(1);
        // The ice placed on the first tick is the base for the fraction placed over the whole
        // cast.
        double firstTick = ice(game);
        assertSame(Blocks.field_150403_cj, block(game, 1, 64, 0));
        assertSame(Blocks.field_150403_cj, block(game, 3, 64, 0), "snow of 6 layers turns to ice");
        assertSame(Blocks.field_150431_aC, block(game, 0, 64, 3), "snow of 2 layers stays");
        // This block is set after the first tick, so it checks that later spreading leaves a full
        // snow block alone.
        game.run("setblock 40 64 0 snow_block");
        int freezes = 0;
        // 169 more ticks make 170 in all. FROZEN is removed each time it appears, so any second
        // freeze would be counted.
        for (int i = 1; i < 170; i++) {
            game.tick(1);
            if (frozen(mob)) {
                freezes++;
                mob.removeEffect(ModEffects.FROZEN.get());
            }
        }
        assertEquals(1, freezes, "frozen once a cast");
        assertFalse(charging(game));
        assertEquals(15F, meter(game), "50 + 170 x 0.5");
        // Each tick fills 1% of the remaining cells, so 100 x firstTick estimates the whole area.
        // After 170 ticks 1 - 0.99^170 ≈ 0.819 of it should be ice.
        double placed = ice(game) / (100 * firstTick);
        assertTrue(placed > 0.8 && placed < 0.84, "1 % of the rest a tick, 0.99^170 left: " + placed);
        assertSame(Blocks.field_150350_a, block(game, 60, 64, 60), "farthest last");
        assertSame(Blocks.field_150348_b, block(game, 1, 63, 0));
        assertSame(Blocks.field_150433_aE, block(game, 40, 64, 0), "a full snow block is not replaced");
        // A 170-tick channel counts as 8 whole seconds: the lockdown is still on after 80 ticks
        // and gone 2 later.
        game.tick(80);
        assertTrue(locked(game), "8 s channelled: 80 ticks of lockdown");
        game.tick(2);
        assertFalse(locked(game));
    }

    @Test
    void iceAgeCancelIsFreeAndLocksByTimeChannelledAndAShortMeterStopsOrRefusesIt() {
        TestGame game = iceUser();
        game.use(IceAgeReworkAbility.INSTANCE);
        game.tick(60);
        // Cancelling after 60 ticks is free: 150 - 50 - 30 = 70. Three seconds channelled give a
        // 30-tick lockdown.
        game.use(IceAgeReworkAbility.INSTANCE);
        assertFalse(charging(game));
        assertEquals(70F, meter(game), "50 + 60 x 0.5, the cancel is free");
        game.tick(30);
        assertTrue(locked(game));
        game.tick(2);
        assertFalse(locked(game), "3 s channelled: 30 ticks");

        TestGame recast = iceUser();
        recast.use(IceAgeReworkAbility.INSTANCE);
        recast.tick(20);
        // Cancelling after 20 ticks (10 paid) gives a 10-tick lockdown. The immediate recast pays
        // 50 more, and 10 ticks of drain take 5, leaving 35.
        recast.use(IceAgeReworkAbility.INSTANCE);
        recast.use(IceAgeReworkAbility.INSTANCE);
        recast.tick(10);
        assertEquals(150 - 50 - 10 - 50 - 5, meter(recast), "a recast in the 10 lockdown ticks drains 0.5 a tick");

        TestGame dry = iceUser();
        // Three Pheasants leave 60, and starting pays 50, so the 10 left covers 20 ticks of drain.
        for (int i = 0; i < 3; i++) {
            dry.use(IceBlockPheasantReworkAbility.INSTANCE);
        }
        dry.use(IceAgeReworkAbility.INSTANCE);
        dry.tick(20);
        assertTrue(charging(dry));
        dry.tick(1);
        assertFalse(charging(dry), "the drain cannot be paid");
        dry.use(IceAgeReworkAbility.INSTANCE);
        assertFalse(charging(dry), "50 to start cannot be paid");
        assertEquals(0F, meter(dry));
    }

    @Test
    void arcRaisesShortMediumAndGiantLinesOfSpikes() {
        TestGame game = iceUser();
        MobEntity mob = game.mob(0.5, 64, 1.5);
        game.tick(1);
        game.use(IceAgeArcAbility.INSTANCE);
        // Short mode facing +z raises spikes of 3, 3 and 2 blocks, 8 in all.
        assertEquals(8, ice(game), "heights 3, 3, 2 facing +z");
        assertSame(Blocks.field_150403_cj, block(game, 0, 66, 2));
        // The mob at z 1.5 stands in two of the new blocks and takes 5 for each.
        assertEquals(10F, mob.func_110143_aJ(), "5 for each of the 2 new blocks it stands in");

        // Each mode command steps to the next mode, and the look faces -x. Medium mode's 15 spikes
        // reach x -15.
        game.run("mode fruitreworks:ice_age_arc", "look 90 0");
        game.use(IceAgeArcAbility.INSTANCE);
        assertEquals(8 + 41, ice(game), "heights 5, 5, 4, 4, 4, 3, 3, 3, 2, 2, 2, 1, 1, 1, 1 facing -x");
        assertSame(Blocks.field_150403_cj, block(game, -15, 64, 0));

        // A second step reaches giant mode, facing -z. All 20 spikes share one height from 40 to
        // 70, so the count is a multiple of 20. The top block sits at 64 + height - 1, at z -20.
        game.run("mode fruitreworks:ice_age_arc", "look 180 0");
        game.use(IceAgeArcAbility.INSTANCE);
        long giant = ice(game) - 49;
        assertTrue(giant >= 20 * 40 && giant <= 20 * 70 && giant % 20 == 0, "20 spikes of one height 40-70: " + giant);
        assertSame(Blocks.field_150403_cj, block(game, 0, 64 + (int) giant / 20 - 1, -20));
    }

    @Test
    void arcNeedsTheGroundGiantWaitsItsCooldownAndSpikesMeltAfter800Ticks() {
        TestGame game = iceUser();
        // Raised to y 70 with nothing beneath, the arc places nothing.
        game.player().setPos(0.5, 70, 0.5);
        game.tick(1);
        game.use(IceAgeArcAbility.INSTANCE);
        assertEquals(0, ice(game), "in the air");
        game.tick(40);
        // Two steps from short pick giant. The stone at 0 65 2 lies in the line and is kept.
        game.run("setblock 0 65 2 stone", "mode fruitreworks:ice_age_arc", "mode fruitreworks:ice_age_arc");
        game.use(IceAgeArcAbility.INSTANCE);
        long giant = ice(game);
        assertSame(Blocks.field_150348_b, block(game, 0, 65, 2), "solid cells are skipped");
        // 700 ticks later the giant cooldown of 2400 is still running, so giant places nothing.
        game.tick(700);
        game.use(IceAgeArcAbility.INSTANCE);
        assertEquals(giant, ice(game), "giant cooldown 2400");
        // One step back to short, which places its 8 regardless of the cooldown.
        game.run("mode fruitreworks:ice_age_arc", "look 90 0");
        game.use(IceAgeArcAbility.INSTANCE);
        assertEquals(giant + 8, ice(game), "short mode ignores the cooldown");
        // This stone overwrites one spike block, so the ice count drops by one.
        game.run("setblock 0 70 1 stone");
        // 799 ticks after the last cast nothing has melted. At 800 all placed spikes are gone, the
        // older giant ones included, while the stone stays.
        game.tick(799);
        assertEquals(giant + 7, ice(game));
        game.tick(1);
        assertEquals(0, ice(game), "every spike melts 800 ticks after the last cast");
        assertSame(Blocks.field_150348_b, block(game, 0, 70, 1), "a block changed since is left");
    }
}
