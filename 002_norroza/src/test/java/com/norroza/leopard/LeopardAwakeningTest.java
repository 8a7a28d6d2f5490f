/*
 * Checks the awakened Leopard abilities, Awakening Walk and Awakening Heavy, on top of the Walk
 * Point and Heavy Point reworks they depend on. Each test drives a TestGame by commands and ticks.
 * The awakened helper eats the Leopard fruit, awakens it and enters one point morph, and stat,
 * shared from LeopardPointReworkTest, reads an attribute's current value. The tests cover
 * unlocking, the stat sets that replace the point morph's stats while on, uptime and cooldown and
 * how doriki changes them, double-tap dashes steered by the movement keys, and the passive that
 * heals the player and slows enemies. Timings count ticks at 20 a second.
 */
package com.norroza.leopard;

import static com.norroza.leopard.LeopardPointReworkTest.stat;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.TestGame;
import com.norroza.abilities.leopard.LeopardAwakeningHeavyAbility;
import com.norroza.abilities.leopard.LeopardAwakeningWalkAbility;
import com.norroza.abilities.leopard.LeopardHeavyPointReworkAbility;
import com.norroza.abilities.leopard.LeopardWalkPointReworkAbility;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.Effects;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.common.ForgeMod;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** Leopard Awakening Walk and Heavy. */
public class LeopardAwakeningTest {

    /**
     * JUnit gives each test a new empty directory, in which its TestGame is rooted.
     */
    @TempDir
    Path dir;

    /**
     * The morph argument picks the point rework by id, "walk" or "heavy", so the game starts
     * awakened and already in that morph.
     */
    private TestGame awakened(String morph) {
        TestGame game = new TestGame(this.dir);
        game.run("eat neko_neko_no_mi_model_leopard", "awaken", "use fruitreworks:leopard_" + morph + "_point_rework");
        return game;
    }

    /**
     * Reads the Walk ability's skin overlay, so a test can check that ending the ability also
     * hides it.
     */
    private static boolean overlay(LeopardAwakeningWalkAbility walk) {
        return walk.getComponent(ModAbilityKeys.SKIN_OVERLAY).get().isShowing();
    }

    /** Presses the key for one tick, then lets go for one; returns the motion at the end of the pressed tick. */
    private static Vector3d press(TestGame game, String input) {
        // The release tick between presses lets two calls in a row count as two separate taps, two
        // ticks apart.
        game.run("move " + input);
        game.tick(1);
        Vector3d motion = game.player().func_213322_ci();
        game.run("move 0 0");
        game.tick(1);
        return motion;
    }

    /**
     * Compares all three motion components at once, each within 1e-4.
     */
    private static void assertMotion(double x, double y, double z, Vector3d m) {
        assertArrayEquals(new double[] {x, y, z}, new double[] {m.field_72450_a, m.field_72448_b, m.field_72449_c}, 1e-4);
    }

    @Test
    void walkUnlocksOnAwakeningAndBoostsForSixtySecondsThenCoolsDown() {
        TestGame game = new TestGame(this.dir);
        game.run("eat neko_neko_no_mi_model_leopard");
        assertNull(game.ability(LeopardAwakeningWalkAbility.INSTANCE), "not before the awakening");
        game.run("awaken");
        LeopardAwakeningWalkAbility walk = game.ability(LeopardAwakeningWalkAbility.INSTANCE);
        assertFalse(game.use(LeopardAwakeningWalkAbility.INSTANCE), "refused outside Leopard Walk");
        game.use(LeopardWalkPointReworkAbility.INSTANCE);
        // Awakening Walk is accepted only once Leopard Walk Point is on.
        assertTrue(game.use(LeopardAwakeningWalkAbility.INSTANCE));
        game.tick(1);
        // One tick in, the awakening's values have replaced Leopard Walk Point's own, for example
        // speed 0.28 instead of the point's 0.16.
        PlayerEntity p = game.player();
        assertEquals(0.28, stat(p, Attributes.field_233821_d_), 1e-9);
        assertEquals(10.0, stat(p, ModAttributes.PUNCH_DAMAGE.get()));
        assertEquals(4.8, stat(p, Attributes.field_233825_h_), 1e-9);
        assertEquals(3.0, stat(p, ModAttributes.JUMP_HEIGHT.get()));
        assertEquals(1.5, stat(p, ModAttributes.STEP_HEIGHT.get()));
        assertEquals(10.0, stat(p, ModAttributes.FALL_RESISTANCE.get()));
        assertEquals(2.0, stat(p, ModAttributes.TOUGHNESS.get()));
        assertTrue(overlay(walk));
        // The ability has now been on for 1 + 1198 = 1199 ticks, and the 1200th tick ends it,
        // which is 60 seconds.
        game.tick(1198);
        assertTrue(walk.isContinuous());
        game.tick(1);
        assertFalse(walk.isContinuous() || overlay(walk));
        // The point's stats come back one tick after the end.
        game.tick(1);
        assertEquals(0.16, stat(p, Attributes.field_233821_d_), 1e-9, "Leopard Walk Point's own speed is back");
        // The cooldown began at the end: it is still running after 1 + 1198 ticks and clears on
        // the next.
        game.tick(1198);
        assertTrue(walk.isOnCooldown());
        game.tick(1);
        assertFalse(walk.isOnCooldown(), "1200 ticks of cooldown");
    }

    @Test
    void leavingLeopardWalkEndsAwakeningWalk() {
        TestGame game = this.awakened("walk");
        LeopardAwakeningWalkAbility walk = game.ability(LeopardAwakeningWalkAbility.INSTANCE);
        game.use(LeopardAwakeningWalkAbility.INSTANCE);
        game.tick(1);
        // A second use of Walk Point leaves the Leopard Walk morph, which ends Awakening Walk at
        // once and puts it into its cooldown.
        game.use(LeopardWalkPointReworkAbility.INSTANCE);
        game.tick(1);
        assertFalse(walk.isContinuous() || overlay(walk));
        assertTrue(walk.isOnCooldown());
    }

    @Test
    void heavyStatsReplaceHeavyPointsWhileOn() {
        TestGame game = this.awakened("heavy");
        // This check runs in Leopard Heavy, where Awakening Walk must be refused.
        assertFalse(game.use(LeopardAwakeningWalkAbility.INSTANCE), "Walk needs Leopard Walk");
        assertTrue(game.use(LeopardAwakeningHeavyAbility.INSTANCE));
        game.tick(1);
        PlayerEntity p = game.player();
        assertEquals(0.18, stat(p, Attributes.field_233821_d_), 1e-9);
        assertEquals(8.0, stat(p, Attributes.field_233826_i_));
        assertEquals(18.0, stat(p, ModAttributes.PUNCH_DAMAGE.get()));
        assertEquals(4.0, stat(p, Attributes.field_233825_h_));
        assertEquals(2.5, stat(p, ModAttributes.JUMP_HEIGHT.get()));
        assertEquals(6.0, stat(p, ForgeMod.REACH_DISTANCE.get()));
        assertEquals(1.0, stat(p, ModAttributes.ATTACK_RANGE.get()));
        assertEquals(4.0, stat(p, ModAttributes.TOUGHNESS.get()));
        assertEquals(10.0, stat(p, ModAttributes.FALL_RESISTANCE.get()));
        // A second use switches Awakening Heavy off, and one tick later Heavy Point's own armor of
        // 6 and reach of 5 are back.
        game.use(LeopardAwakeningHeavyAbility.INSTANCE);
        game.tick(1);
        assertEquals(6.0, stat(p, Attributes.field_233826_i_), "Heavy Point's armor is back");
        assertEquals(5.0, stat(p, ForgeMod.REACH_DISTANCE.get()));
    }

    @Test
    void dorikiLengthensTheUptimeAndShortensTheCooldown() {
        TestGame game = this.awakened("heavy");
        LeopardAwakeningHeavyAbility heavy = game.ability(LeopardAwakeningHeavyAbility.INSTANCE);
        // At 2500 doriki the ability stays on for 1800 ticks (1799 plus 1), then cools down for
        // 600.
        game.doriki(2500);
        game.use(LeopardAwakeningHeavyAbility.INSTANCE);
        game.tick(1799);
        assertTrue(heavy.isContinuous());
        game.tick(1);
        assertFalse(heavy.isContinuous(), "90 s at 2500 doriki");
        game.tick(599);
        assertTrue(heavy.isOnCooldown());
        game.tick(1);
        assertFalse(heavy.isOnCooldown(), "30 s of cooldown");

        // A new game repeats the run at 5000 doriki.
        game = this.awakened("heavy");
        heavy = game.ability(LeopardAwakeningHeavyAbility.INSTANCE);
        game.doriki(5000);
        game.use(LeopardAwakeningHeavyAbility.INSTANCE);
        game.tick(2399);
        assertTrue(heavy.isContinuous(), "no time limit from 5000 doriki, while the Heavy morph (2400) lasts");
        game.use(LeopardAwakeningHeavyAbility.INSTANCE);
        assertFalse(heavy.isContinuous() || heavy.isOnCooldown(), "and no cooldown");
    }

    @Test
    void unlockNeedsTheAwakenedLeopardFruitAndItsPointRework() {
        TestGame game = new TestGame(this.dir);
        PlayerEntity p = game.player();
        // This player ate the Phoenix fruit, awakened it and was given both Leopard point reworks.
        // Unlocking still fails, because the fruit itself is checked.
        game.run("eat tori_tori_no_mi_model_phoenix", "awaken", "give leopard_walk_point_rework", "give leopard_heavy_point_rework");
        assertFalse(LeopardAwakeningWalkAbility.INSTANCE.isUnlockable(p), "another fruit");
        game = new TestGame(this.dir);
        p = game.player();
        // The fruit is set straight on the capability, without the eat command, so awakening and
        // each point rework can be added one at a time.
        IDevilFruit fruit = DevilFruitCapability.get(p);
        fruit.setDevilFruit(ModAbilities.NEKO_NEKO_NO_MI_LEOPARD);
        game.give(LeopardWalkPointReworkAbility.INSTANCE);
        assertFalse(LeopardAwakeningWalkAbility.INSTANCE.isUnlockable(p), "not awakened");
        fruit.setAwakenedFruit(true);
        assertTrue(LeopardAwakeningWalkAbility.INSTANCE.isUnlockable(p));
        assertFalse(LeopardAwakeningHeavyAbility.INSTANCE.isUnlockable(p), "Heavy needs Heavy Point");
        game.give(LeopardHeavyPointReworkAbility.INSTANCE);
        assertTrue(LeopardAwakeningHeavyAbility.INSTANCE.isUnlockable(p));
    }

    @Test
    void doubleTapWDashesAtOneSeventyFiveBlocksATick() {
        TestGame game = this.awakened("walk");
        game.use(LeopardAwakeningWalkAbility.INSTANCE);
        // Tap W, release for a tick, then press again. The second press, two ticks after the
        // first, triggers the dash.
        game.run("move 1 0");
        game.tick(1);
        game.run("move 0 0");
        game.tick(1);
        game.run("move 1 0");
        game.tick(1);
        assertMotion(0, 0, 1.75, game.player().func_213322_ci());
        // Besides the push, the dash gives Vanish and plays the teleport sound in the server
        // world.
        assertTrue(game.player().hasEffect(ModEffects.VANISH.get()));
        assertTrue(game.server.getServerWorld().getSounds().toString().contains("teleport_sfx"));
        // Records z so the next tick can show the player carried the full 1.75 blocks.
        double z = game.player().func_226281_cx_();
        game.tick(1);
        assertEquals(z + 1.75, game.player().func_226281_cx_(), 1e-6, "W still held: the dash carries the player");
    }

    @Test
    void dashesFollowEachKeyOnlyOnQuickDoubleTapsOutsideTheDashCooldown() {
        TestGame game = this.awakened("heavy");
        game.use(LeopardAwakeningHeavyAbility.INSTANCE);
        // This is the first tap, and 9 idle ticks follow. The next tap therefore lands 11 ticks
        // later, too slow to dash.
        press(game, "1 0");
        game.tick(9);
        assertTrue(press(game, "1 0").field_72449_c < 1, "taps 11 ticks apart");
        // The taps in this call and the previous one are two ticks apart, so this one dashes
        // forward along +z.
        assertMotion(0, 0, 1.75, press(game, "1 0"));
        // Two ticks after a dash, the next double tap is refused.
        assertTrue(press(game, "1 0").field_72449_c < 1, "dash cooldown");
        // The 10 idle ticks between directions let the dash cooldown run out.
        game.tick(10);
        press(game, "-1 0");
        // Back dashes along -z. The strafe keys "0 1" and "0 -1" dash along +x and -x, and a sneak
        // double tap dashes straight down.
        assertMotion(0, 0, -1.75, press(game, "-1 0"));
        game.tick(10);
        press(game, "0 1");
        assertMotion(1.75, 0, 0, press(game, "0 1"));
        game.tick(10);
        press(game, "0 -1");
        assertMotion(-1.75, 0, 0, press(game, "0 -1"));
        game.tick(10);
        press(game, "0 0 sneak");
        assertMotion(0, -1.75, 0, press(game, "0 0 sneak"));
        game.tick(10);
        // Pitched 30 degrees down, the forward dash keeps 1.75 × cos 30° ≈ 1.5155 along z, and its
        // vertical part reads -0.3 at the end of the pressed tick.
        game.run("look 0 30");
        press(game, "1 0");
        assertMotion(0, -0.3, 1.5155, press(game, "1 0"));
        game.tick(10);
        // Water is placed at y 64 in the player's column. There the downward sneak dash reads only
        // -0.35.
        BlockPos feet = game.player().func_233580_cy_();
        game.run("setblock " + feet.func_177958_n() + " 64 " + feet.func_177952_p() + " water");
        press(game, "0 0 sneak");
        assertMotion(0, -0.35, 0, press(game, "0 0 sneak"));
    }

    @Test
    void passiveHealsAndSlowsNearbyEnemiesInLeopardWalkOnly() {
        TestGame game = this.awakened("walk");
        // The enemy is 3 blocks east, the far mob 9 blocks east and the ally 3 blocks south. The
        // ally joins the player faction so the passive spares it.
        MobEntity enemy = game.mob(3.5, 64, 0.5);
        MobEntity far = game.mob(9.5, 64, 0.5);
        MobEntity ally = game.mob(0.5, 64, 3.5);
        EntityStatsCapability.get(ally).setFaction("player");
        // Health after the hurt gains 1 at ticks 40 and 80, reaching 12 by tick 100.
        game.run("hurt 10");
        game.tick(100);
        assertEquals(12.0F, game.player().func_110143_aJ(), "1 HP every 40 ticks");
        assertTrue(enemy.hasEffect(Effects.field_76421_d) && enemy.hasEffect(Effects.field_76437_t));
        // The second effect is applied at amplifier 0.
        assertEquals(0, enemy.getEffect(Effects.field_76437_t).func_76458_c());
        assertFalse(far.hasEffect(Effects.field_76421_d) || ally.hasEffect(Effects.field_76421_d) || game.player().hasEffect(Effects.field_76421_d));
        game.tick(60);
        assertFalse(enemy.hasEffect(Effects.field_76421_d), "60 ticks");
        game.run("morph leopard_heavy");
        game.tick(40);
        assertEquals(14.0F, game.player().func_110143_aJ(), "healed at 120 and 160, not at 200");
        assertFalse(enemy.hasEffect(Effects.field_76421_d), "nothing outside Leopard Walk");
    }
}
