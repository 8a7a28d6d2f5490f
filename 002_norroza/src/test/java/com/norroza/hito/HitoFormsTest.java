/*
 * Exercises the Hito fruit: its ability list, Perfect Human's stat boosts, and the strain cost and
 * drain of the Analyst, Sprinter, Martial and Hardening forms. It also covers the Brute and Titan
 * morph forms, and which forms end others when started. Most tests use HitoGame, which the
 * doubleTap helper shows is a TestGame, with stat, strain and setStrain helpers. Strain checks
 * follow the pattern 1000 − activation cost − drain per tick × ticks.
 */
package com.norroza.hito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.TestGame;
import com.norroza.abilities.hito.AnalystFormAbility;
import com.norroza.abilities.hito.BruteFormAbility;
import com.norroza.abilities.hito.HardeningAbility;
import com.norroza.abilities.hito.MartialFormAbility;
import com.norroza.abilities.hito.PerfectHumanPassive;
import com.norroza.abilities.hito.SprinterFormAbility;
import com.norroza.abilities.hito.StrainPassive;
import com.norroza.abilities.hito.TitanFormAbility;
import com.norroza.init.ModMorphs;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.vector.Vector3d;

import xyz.pixelatedw.mineminenomi.ModMain;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** The Hito fruit, Perfect Human and the forms. */
public class HitoFormsTest {

    @TempDir
    Path dir;

    @Test
    void theHitoFruitGainsPerfectHumanStrainAndTheSixForms() {
        TestGame game = new TestGame(this.dir);
        List<AbilityCore<?>> cores = Arrays.<AbilityCore<?>>asList(PerfectHumanPassive.INSTANCE, StrainPassive.INSTANCE,
                AnalystFormAbility.INSTANCE, SprinterFormAbility.INSTANCE, BruteFormAbility.INSTANCE,
                HardeningAbility.INSTANCE, MartialFormAbility.INSTANCE, TitanFormAbility.INSTANCE);
        // Compared as lists, so both the order and the count of the eight abilities must match.
        assertEquals(cores, ModMain.getFruit("hito_hito_no_mi").getAbilities());
        // Eats through the text command instead of TestGame.eat; every listed ability must then be
        // held on the server side.
        game.run("eat hito_hito_no_mi");
        for (AbilityCore<?> core : cores) {
            assertNotNull(game.ability(core), core.getName());
        }
    }

    @Test
    void perfectHumanRaisesTheStatsWhileTheHitoFruitIsHeld() {
        TestGame fruitless = new TestGame(this.dir);
        fruitless.give(PerfectHumanPassive.INSTANCE);
        fruitless.tick(1);
        // The passive alone, without the fruit, leaves func_110138_aP at 20.
        assertEquals(20, fruitless.player().func_110138_aP());

        HitoGame game = new HitoGame(this.dir);
        game.tick(1);
        assertEquals(25, game.stat(Attributes.field_233818_a_), 1e-9);
        assertEquals(0.12, game.stat(Attributes.field_233821_d_), 1e-9);
        assertEquals(4, game.stat(Attributes.field_233823_f_), 1e-9);
        // 5.6 equals 4 × 1.4, and the movement speed value 0.12 equals 0.1 × (1 + 0.2); the form
        // tests below build on both.
        assertEquals(5.6, game.stat(Attributes.field_233825_h_), 1e-9);
        assertEquals(10, game.stat(Attributes.field_233826_i_), 1e-9);
        assertEquals(5, game.stat(Attributes.field_233827_j_), 1e-9);
    }

    @Test
    void analystFormCostsThirtyDrainsSixASecondAndSharpensTheStats() {
        HitoGame game = new HitoGame(this.dir);
        assertTrue(game.use(AnalystFormAbility.INSTANCE));
        game.tick(20);
        // 1000 − 30 − 0.3 × 20 = 964, six a second.
        assertEquals(964, game.strain().getStrain(), 1e-3);
        // The form adds 0.3 to the base of 4 before the 1.4 factor, and adds 0.15 to the speed
        // multiplier sum.
        assertEquals((4 + 0.3) * 1.4, game.stat(Attributes.field_233825_h_), 1e-9);
        assertEquals(0.1 * (1 + 0.2 + 0.15), game.stat(Attributes.field_233821_d_), 1e-9);
        assertEquals(1, game.stat(ModAttributes.ATTACK_RANGE.get()), 1e-9);
        // A second press only stops the form: no second charge.
        assertTrue(game.use(AnalystFormAbility.INSTANCE));
        game.tick(1);
        // Strain stays at 964 through the next tick, so a stopped form drains nothing.
        assertEquals(964, game.strain().getStrain(), 1e-3);
        assertEquals(0, game.stat(ModAttributes.ATTACK_RANGE.get()), 1e-9);
        assertTrue(game.ability(AnalystFormAbility.INSTANCE).isOnCooldown());
    }

    @Test
    void sprinterFormRunsAcrossWaterAndLava() {
        HitoGame game = new HitoGame(this.dir);
        for (int z = 1; z <= 8; z++) {
            // Four water blocks then four lava blocks run along +z under the player's feet.
            game.run("setblock 0 63 " + z + (z <= 4 ? " water" : " lava"));
        }
        assertTrue(game.use(SprinterFormAbility.INSTANCE));
        game.run("move 1 0");
        game.tick(20);
        assertEquals(64, game.player().func_226278_cu_(), 1e-9);
        // func_226278_cu_ must stay 64, and func_226281_cx_ must pass 9.5, beyond the last lava
        // block at z 8.
        assertTrue(game.player().func_226281_cx_() > 9.5, "past the lava");
        assertEquals(0.1 * (1 + 0.2 + 1.6), game.stat(Attributes.field_233821_d_), 1e-9);
        assertEquals(2.2, game.stat(ModAttributes.JUMP_HEIGHT.get()), 1e-9);
        assertEquals(1.5, game.stat(ModAttributes.STEP_HEIGHT.get()), 1e-9);
        // 1000 − 40 − 0.8 × 20 = 944.
        assertEquals(1000 - 40 - 0.8 * 20, game.strain().getStrain(), 1e-3);
    }

    @Test
    void surfaceRunningNeedsSpeedAndNoSneaking() {
        HitoGame game = new HitoGame(this.dir);
        game.run("setblock 0 63 0 water", "setblock 0 63 1 water");
        game.use(SprinterFormAbility.INSTANCE);
        game.tick(5);
        assertTrue(game.player().func_226278_cu_() < 64, "standing still sinks");
        // Moved back to the start so the sneaking case begins on the water again.
        game.player().setPos(0.5, 64, 0.5);
        game.run("move 1 0 sneak");
        game.tick(3);
        assertTrue(game.player().func_226278_cu_() < 64, "sneaking sinks");
    }

    @Test
    void bruteFormMorphsForAMinuteThenCoolsDownHalfAMinute() {
        HitoGame game = new HitoGame(this.dir);
        assertTrue(game.use(BruteFormAbility.INSTANCE));
        // The morph still holds after 1199 ticks and is gone on tick 1200. A cooldown of 600 ticks
        // follows: refused at 599, accepted at 600.
        game.tick(1199);
        assertSame(ModMorphs.BRUTE_FORM.get(), DevilFruitCapability.get(game.player()).getCurrentMorph());
        assertEquals(15, game.stat(ModAttributes.PUNCH_DAMAGE.get()), 1e-9);
        // Perfect Human's 10 plus the form's 8; the form's −0.3 enters the speed multiplier sum.
        assertEquals(8 + 10, game.stat(Attributes.field_233826_i_), 1e-9);
        assertEquals(4, game.stat(ModAttributes.TOUGHNESS.get()), 1e-9);
        assertEquals(0.1 * (1 + 0.2 - 0.3), game.stat(Attributes.field_233821_d_), 1e-9);
        assertEquals(2, game.stat(ModAttributes.ATTACK_RANGE.get()), 1e-9);
        assertEquals(1000, game.strain().getStrain(), 1e-3, "no strain cost");
        game.tick(1);
        assertNull(DevilFruitCapability.get(game.player()).getCurrentMorph());
        game.tick(599);
        assertFalse(game.use(BruteFormAbility.INSTANCE));
        assertEquals(0, game.stat(ModAttributes.PUNCH_DAMAGE.get()), 1e-9);
        game.tick(1);
        assertTrue(game.use(BruteFormAbility.INSTANCE));
    }

    @Test
    void hardeningCostsSixtyDrainsEightASecondAndHardensTheBody() {
        HitoGame game = new HitoGame(this.dir);
        assertTrue(game.use(HardeningAbility.INSTANCE));
        game.tick(10);
        // 1000 − 60 − 0.4 × 10 = 936; 0.4 a tick is eight a second.
        assertEquals(1000 - 60 - 0.4 * 10, game.strain().getStrain(), 1e-3);
        assertSame(ModMorphs.HARDENING.get(), DevilFruitCapability.get(game.player()).getCurrentMorph());
        assertEquals(12, game.stat(ModAttributes.PUNCH_DAMAGE.get()), 1e-9);
        // Hardening takes 0.3 off the base of 4 before the 1.4 factor.
        assertEquals((4 - 0.3) * 1.4, game.stat(Attributes.field_233825_h_), 1e-9);
        assertEquals(1.5, game.stat(ModAttributes.ATTACK_RANGE.get()), 1e-9);
        assertEquals(10 + 10, game.stat(Attributes.field_233826_i_), 1e-9);
        assertEquals(4, game.stat(ModAttributes.TOUGHNESS.get()), 1e-9);
    }

    @Test
    void martialFormCostsFiftyDrainsTenASecondAndTakesNoFallDamage() {
        HitoGame game = new HitoGame(this.dir);
        assertTrue(game.use(MartialFormAbility.INSTANCE));
        game.tick(10);
        // 1000 − 50 − 0.5 × 10 = 945.
        assertEquals(1000 - 50 - 0.5 * 10, game.strain().getStrain(), 1e-3);
        assertEquals(8, game.stat(ModAttributes.PUNCH_DAMAGE.get()), 1e-9);
        assertEquals(0.1 * (1 + 0.2 + 0.3), game.stat(Attributes.field_233821_d_), 1e-9);
        assertEquals((4 + 0.2) * 1.4, game.stat(Attributes.field_233825_h_), 1e-9);
        assertEquals(6 + 10, game.stat(Attributes.field_233826_i_), 1e-9);
        assertEquals(0.8, game.stat(ModAttributes.JUMP_HEIGHT.get()), 1e-9);

        PlayerEntity player = game.player();
        player.setPos(0.5, 84, 0.5);
        // 40 ticks are enough to fall the 20 blocks back to 64.
        game.tick(40);
        assertEquals(64, player.func_226278_cu_(), 1e-9);
        assertEquals(20, player.func_110143_aJ(), "a 20-block fall does nothing");
        MobEntity mob = game.mob(0.5, 64, 2);
        assertTrue(player.func_70097_a(DamageSource.func_76358_a(mob), 3));
        assertEquals(17, player.func_110143_aJ(), "other damage still lands");
        game.use(MartialFormAbility.INSTANCE);
        // A second use ends the form, after which fall damage lands again.
        assertTrue(player.func_70097_a(DamageSource.field_76379_h, 3), "the form is off");
    }

    @Test
    void martialFormDashesOnADoubleTapOfAMovementKey() {
        HitoGame game = new HitoGame(this.dir);
        game.use(MartialFormAbility.INSTANCE);
        // A double tap forward gives 1.75 along +z. A sideways tap gives 1.75 along x, with "0 1"
        // toward +x.
        assertDash(doubleTap(game, "1 0", 1), 0, 0, 1.75);
        assertTrue(game.player().hasEffect(ModEffects.VANISH.get()));
        // Right after a dash, a second double tap gives under 1.5.
        assertTrue(doubleTap(game, "1 0", 1).field_72449_c < 1.5, "within the dash cooldown");
        game.tick(11);
        // An 11-tick gap between taps is too long, so no dash follows.
        assertTrue(doubleTap(game, "-1 0", 11).field_72449_c > -1.5, "taps too far apart");
        game.tick(11);
        assertDash(doubleTap(game, "-1 0", 1), 0, 0, -1.75);
        game.tick(11);
        assertDash(doubleTap(game, "0 -1", 1), -1.75, 0, 0);
        game.tick(11);
        assertDash(doubleTap(game, "0 1", 1), 1.75, 0, 0);
        game.tick(11);
        game.run("look 0 90");
        // With the view pitched straight down, the dash's y motion is −0.6.
        assertEquals(-0.6, doubleTap(game, "1 0", 1).field_72448_b, 1e-6, "looking down");
        game.tick(11);
        game.run("look 0 0", "setblock 0 64 20 water", "setblock 0 64 21 water");
        game.player().setPos(0.5, 64, 20.1);
        // In water the dash drops to 0.35 along z.
        assertEquals(0.35, doubleTap(game, "1 0", 1).field_72449_c, 1e-6, "in water");
    }

    private static void assertDash(Vector3d motion, double x, double y, double z) {
        // Compares whole vectors by distance, so all three axes must match within 1e-6.
        assertEquals(0, motion.func_72438_d(new Vector3d(x, y, z)), 1e-6, motion.toString());
    }

    /**
     * Presses, releases, waits gap ticks, presses again and reads the motion after that tick,
     * before releasing. It then releases and ticks once more so the next call starts from rest.
     */
    private static Vector3d doubleTap(TestGame game, String keys, int gap) {
        game.run("move " + keys);
        game.tick(1);
        game.run("move 0 0");
        game.tick(gap);
        game.run("move " + keys);
        game.tick(1);
        Vector3d motion = game.player().func_213322_ci();
        game.run("move 0 0");
        game.tick(1);
        return motion;
    }

    @Test
    void titanFormIsTheStrongestMorphWithTheLongestCooldown() {
        HitoGame game = new HitoGame(this.dir);
        assertTrue(game.run("use fruitreworks:titan_form", "tick", "status").contains(
                "fruitreworks:titan_form morph fruitreworks:titan_form, continuous 1t/1200"));
        assertEquals(25, game.stat(ModAttributes.PUNCH_DAMAGE.get()), 1e-9);
        assertEquals(15 + 10, game.stat(Attributes.field_233826_i_), 1e-9);
        assertEquals(8, game.stat(ModAttributes.TOUGHNESS.get()), 1e-9);
        assertEquals(15, game.stat(ModAttributes.FALL_RESISTANCE.get()), 1e-9);
        assertEquals(5, game.stat(ModAttributes.ATTACK_RANGE.get()), 1e-9);
        assertEquals(0.1 * (1 + 0.2 - 0.4), game.stat(Attributes.field_233821_d_), 1e-9);
        // Titan, like Brute, costs no strain.
        assertEquals(1000, game.strain().getStrain(), 1e-3);
        // Using it again ends it and starts a 5000-tick cooldown.
        assertTrue(game.run("use fruitreworks:titan_form", "status").contains("fruitreworks:titan_form cooldown 5000t"));
    }

    @Test
    void startingAFormEndsTheOthers() {
        HitoGame game = new HitoGame(this.dir);
        game.use(MartialFormAbility.INSTANCE);
        // Brute, a morph form, ends the running Martial form and puts it on cooldown.
        game.use(BruteFormAbility.INSTANCE);
        assertFalse(game.ability(MartialFormAbility.INSTANCE).isContinuous());
        assertTrue(game.ability(MartialFormAbility.INSTANCE).isOnCooldown());
        game.use(AnalystFormAbility.INSTANCE);
        // Analyst, a form without a morph, ends Brute's morph.
        assertNull(DevilFruitCapability.get(game.player()).getCurrentMorph());
        assertTrue(game.ability(BruteFormAbility.INSTANCE).isOnCooldown());
        game.use(TitanFormAbility.INSTANCE);
        // Titan ends Analyst, and Sprinter ends Titan in turn.
        assertFalse(game.ability(AnalystFormAbility.INSTANCE).isContinuous());
        game.use(SprinterFormAbility.INSTANCE);
        assertFalse(game.ability(TitanFormAbility.INSTANCE).isContinuous());
        game.tick(10);
        // The forms without a morph do not end one another.
        game.use(MartialFormAbility.INSTANCE);
        assertTrue(game.ability(SprinterFormAbility.INSTANCE).isContinuous());
        assertTrue(game.ability(MartialFormAbility.INSTANCE).isContinuous());
    }

    @Test
    void eachStrainFormEndsOnAnEmptyMeterAndCannotStartBelowItsCost() {
        HitoGame game = new HitoGame(this.dir);
        Object[][] forms = {{AnalystFormAbility.INSTANCE, 30F, 0.3F}, {SprinterFormAbility.INSTANCE, 40F, 0.8F},
            {MartialFormAbility.INSTANCE, 50F, 0.5F}, {HardeningAbility.INSTANCE, 60F, 0.4F}};
        for (Object[] form : forms) {
            AbilityCore<?> core = (AbilityCore<?>) form[0];
            float cost = (Float) form[1];
            float drain = (Float) form[2];
            // Just below the cost, the use is refused and nothing is taken.
            game.setStrain(cost - 0.01F);
            assertFalse(game.use(core), core.getName());
            assertEquals(cost - 0.01F, game.strain().getStrain(), 1e-3, core.getName());
            // Cost plus 1.5 drains: after paying the cost, 1.5 drains remain. The first tick
            // leaves 0.5 and the form runs on; the second tick cannot pay a full drain, so the
            // form ends and cools down.
            game.setStrain(cost + drain * 1.5F);
            assertTrue(game.use(core), core.getName());
            game.tick(1);
            assertTrue(game.ability(core).isContinuous(), core.getName());
            game.tick(1);
            assertFalse(game.ability(core).isContinuous(), core.getName());
            assertTrue(game.ability(core).isOnCooldown(), core.getName());
        }
        // Hardening's morph is also removed when its strain runs out.
        assertNull(DevilFruitCapability.get(game.player()).getCurrentMorph());
    }
}
