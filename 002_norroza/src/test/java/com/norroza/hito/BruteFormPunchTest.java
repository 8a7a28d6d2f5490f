/*
 * Checks the Brute Form punch. A fist hit from a morphed brute sets the target's motion, and
 * hitting a wall in flight hurts the target once. The damage is 3 × the speed lost, with a cap.
 * sturdyMob gives a mob a base of 100 for field_233818_a_ and sets its health to 100, so the
 * repeated punches never kill it and each loss can be read exactly.
 */
package com.norroza.hito;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.abilities.hito.BruteFormAbility;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;

import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

/** A Brute Form punch hurls the target, and a wall it slams into hurts it. */
public class BruteFormPunchTest {

    @TempDir
    Path dir;

    private static MobEntity sturdyMob(HitoGame game, double z) {
        MobEntity mob = game.mob(0.5, 64, z);
        // The base value is set before setHealth(100).
        mob.getAttribute(Attributes.field_233818_a_).setBaseValue(100);
        mob.setHealth(100);
        return mob;
    }

    @Test
    void aBrutePunchHurlsTheTargetIntoTheWall() {
        HitoGame game = new HitoGame(this.dir);
        // Two stacked stone blocks at z 4 stand in the path of a mob hurled along +z from z 2.5.
        game.run("setblock 0 64 4 stone", "setblock 0 65 4 stone");
        MobEntity mob = sturdyMob(game, 2.5);
        game.use(BruteFormAbility.INSTANCE);
        game.tick(1);
        game.player().attack(mob);
        // The punch sets 2.5 along z, and adds 0.4 upward to the −0.0784 the mob already had at
        // rest.
        assertEquals(2.5, mob.func_213322_ci().field_72449_c, 1e-9);
        assertEquals(0.4 - 0.0784, mob.func_213322_ci().field_72448_b, 1e-9, "added to its resting motion");
        // The punch itself takes 19.
        assertEquals(100 - 19, mob.func_110143_aJ(), 1e-3);
        game.tick(1);
        // 3 × the speed lost against the wall: |(0, 0.3216, 2.5)| - |(0, 0.2368, 0)|.
        assertEquals(81 - 3 * (Math.hypot(0.3216, 2.5) - 0.236768), mob.func_110143_aJ(), 1e-3);
        game.tick(10);
        // 81 − 3 × (2.5206 − 0.2368) ≈ 74.15, unchanged ten ticks later, so the wall hurts only
        // once.
        assertEquals(74.15, mob.func_110143_aJ(), 1e-2, "once");
    }

    @Test
    void onlyAMorphedBrutesPunchesHurlAndTheImpactIsCapped() {
        HitoGame game = new HitoGame(this.dir);
        MobEntity mob = sturdyMob(game, 2.5);
        game.player().attack(mob);
        // Without the morph, a normal attack leaves the mob's z motion at 0.
        assertEquals(0, mob.func_213322_ci().field_72449_c, 1e-9, "not morphed");
        game.use(BruteFormAbility.INSTANCE);
        mob.func_70097_a(ModDamageSource.causeAbilityDamage(game.player(), BruteFormAbility.INSTANCE), 1);
        // Ability damage hurls only when marked as fist damage with setFistDamage.
        assertEquals(0, mob.func_213322_ci().field_72449_c, 1e-9, "not a punch");
        mob.func_70097_a(ModDamageSource.causeAbilityDamage(game.player(), BruteFormAbility.INSTANCE).setFistDamage(), 1);
        assertEquals(2.5, mob.func_213322_ci().field_72449_c, 1e-9, "a fist ability");

        // Wall 1.5 behind the mob, along −z, for the capped case.
        MobEntity walled = sturdyMob(game, -1.5);
        game.run("setblock 0 64 -3 stone", "setblock 0 65 -3 stone");
        for (int i = 0; i < 3; i++) {
            game.player().attack(walled);
        }
        float health = walled.func_110143_aJ();
        float inTheOpen = mob.func_110143_aJ();
        game.tick(1);
        // After three punches and one tick the loss is exactly 15, the cap the test name refers
        // to.
        assertEquals(health - 15, walled.func_110143_aJ(), 1e-3);
        game.tick(19);
        // The mob hurled earlier lands within these 20 ticks with no wall in its path and loses
        // nothing.
        assertEquals(inTheOpen, mob.func_110143_aJ(), "the floor is no wall: landing in the open does not hurt");
    }
}
