/*
 * Checks two things about the Giraffe fruit: at startup it only logs, and its ability list stays
 * as it was. Then Neck Strike is checked: it starts only in the giraffe_heavy or giraffe_walk
 * morph, raises reach and attack range while on, and a second use turns it off. Hits go through
 * the text command "attack <id>", whose printed output says either that the mob is out of reach or
 * how its health changed.
 */
package com.norroza.giraffe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.LogCapture;
import com.norroza.TestGame;
import com.norroza.abilities.giraffe.GiraffeNeckStrikeAbility;

import net.minecraftforge.common.ForgeMod;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;

/** The Giraffe fruit and Giraffe Neck Strike. */
public class GiraffeNeckStrikeTest {

    @TempDir
    Path dir;

    @Test
    void giraffeFruitOnlyLogsAndKeepsItsAbilities() {
        TestGame game;
        try (LogCapture log = new LogCapture()) {
            game = new TestGame(this.dir);
            assertTrue(log.messages().contains("Modifying Ushi Ushi no Mi, Model: Giraffe - Adding Neck Strike ability"));
        }
        assertEquals(ModAbilities.USHI_USHI_NO_MI_GIRAFFE.getBaseAbilities(), ModAbilities.USHI_USHI_NO_MI_GIRAFFE.getAbilities());
        game.eat("ushi_ushi_no_mi_model_giraffe");
        assertTrue(AbilityDataCapability.get(game.player()).getAllAbilities().isEmpty());
    }

    @Test
    void neckStrikeAddsReachInAGiraffeMorphUntilToggledOff() {
        TestGame game = new TestGame(this.dir);
        game.give(GiraffeNeckStrikeAbility.INSTANCE);
        // The mob 10 blocks along x is beyond normal reach, which gives the before and after
        // contrast.
        String target = "attack " + game.mob(10.5, 64, 0.5).func_145782_y();
        assertTrue(game.run(target).contains("out of reach"));
        game.run("morph giraffe_heavy");
        assertTrue(game.use(GiraffeNeckStrikeAbility.INSTANCE));
        // The values are read after a tick, once the running ability has updated.
        game.tick(1);
        // Reach 10 and attack range 5 let the same command hit, taking the mob from 20 to 19.
        assertEquals(10, game.player().getAttribute(ForgeMod.REACH_DISTANCE.get()).getValue(), 1e-9);
        assertEquals(5, game.player().getAttribute(ModAttributes.ATTACK_RANGE.get()).getValue(), 1e-9);
        assertTrue(game.run(target).contains("health 20.0 -> 19.0"));

        // A second use ends the ability. After a tick the mob is out of reach again, so the
        // bonuses are removed.
        assertTrue(game.use(GiraffeNeckStrikeAbility.INSTANCE));
        game.tick(1);
        assertFalse(game.ability(GiraffeNeckStrikeAbility.INSTANCE).isContinuous());
        assertTrue(game.run(target).contains("out of reach"));
    }

    @Test
    void neckStrikeNeedsTheHeavyOrWalkMorph() {
        TestGame game = new TestGame(this.dir);
        game.give(GiraffeNeckStrikeAbility.INSTANCE);
        // Use fails with no morph, and with another fruit's heavy morph; giraffe_walk is accepted
        // like giraffe_heavy.
        assertFalse(game.use(GiraffeNeckStrikeAbility.INSTANCE), "no morph");
        game.run("morph leopard_heavy");
        assertFalse(game.use(GiraffeNeckStrikeAbility.INSTANCE), "another fruit's morph");
        game.run("morph giraffe_walk");
        assertTrue(game.use(GiraffeNeckStrikeAbility.INSTANCE));
    }
}
