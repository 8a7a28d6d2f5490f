/*
 * Tests four Mera abilities against mobs placed around the player at the origin, who faces +z:
 * Hidaruma's burst, Kyokaen's wall, Heat Dash and Dai Enkai's charged blast. Each test checks the
 * meter after the press, damage and fire on enemies, that allies and the caster are spared, and
 * timing through isContinuous or isCharging after exact tick counts. The first three tests pause
 * Memento Mori; Dai Enkai runs with it active.
 */
package com.norroza.mera;

import static com.norroza.mera.Mera.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.TestGame;
import com.norroza.abilities.mera.DaiEnkaiReworkAbility;
import com.norroza.abilities.mera.HeatDashReworkAbility;
import com.norroza.abilities.mera.HidarumaReworkAbility;
import com.norroza.abilities.mera.KyokaenReworkAbility;

import net.minecraft.entity.MobEntity;
import net.minecraft.util.math.vector.Vector3d;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** Hidaruma, Kyokaen, Heat Dash and Dai Enkai (the player faces +z). */
class NewFlameAbilitiesTest {

    @TempDir
    Path dir;

    /**
     * Pauses Memento Mori so that fire and damage come only from the ability under test.
     */
    private static TestGame withoutMementoMori(Path dir) {
        TestGame game = Mera.game(dir);
        game.run("pause fruitreworks:memento_mori");
        return game;
    }

    @Test
    void hidarumaHurtsAndBurnsEveryEnemyWithinEight() {
        TestGame game = withoutMementoMori(this.dir);
        // Enemies stand at 7.5 and 9.5 blocks, either side of the range of eight. Only the nearer
        // one is hurt.
        MobEntity near = Mera.mob(game, 7.5, 0.5, false);
        MobEntity far = Mera.mob(game, 9.5, 0.5, false);
        MobEntity ally = Mera.mob(game, 0.5, 2.5, true);
        game.use(HidarumaReworkAbility.INSTANCE);
        // Hidaruma costs 15: 150 - 15.
        assertEquals(135, level(game));
        // Hidaruma does 4 damage and sets 100 ticks of fire.
        assertEquals(96, near.func_110143_aJ());
        assertEquals(100, near.getFireTicks());
        assertEquals(100, far.func_110143_aJ());
        assertEquals(100, ally.func_110143_aJ());
        assertFalse(ally.func_70027_ad() || game.player().func_70027_ad());
        assertTrue(game.server.getServerWorld().getSounds().contains("sound mineminenomi:mera_sfx at 0,64,0 1.0 1.2"));
    }

    @Test
    void kyokaenWallStandsWhereCastPushesBackAndCanBeTakenDownFree() {
        TestGame game = withoutMementoMori(this.dir);
        KyokaenReworkAbility wall = game.ability(KyokaenReworkAbility.INSTANCE);
        // One mob stands where the wall goes, 3.5 ahead. The other is 5 blocks to the side, out of
        // the wall.
        MobEntity inWall = Mera.mob(game, 0.5, 3.5, false);
        MobEntity beside = Mera.mob(game, 5.5, 3.5, false);
        game.use(KyokaenReworkAbility.INSTANCE);
        // Raising the wall costs 30: 150 - 30.
        assertEquals(120, level(game));
        game.tick(1);
        // After one tick the mob in the wall has taken 6 damage, has 100 fire ticks less one, and
        // is pushed past z = 4.5, away from the user.
        assertEquals(94, inWall.func_110143_aJ());
        assertEquals(99, inWall.getFireTicks(), "5 s, less the tick since");
        assertTrue(inWall.func_226281_cx_() > 4.5, "pushed away from the user");
        assertEquals(100, beside.func_110143_aJ());
        // The wall is still up after 59 ticks and gone on the 60th.
        game.tick(58);
        assertTrue(wall.isContinuous());
        game.tick(1);
        assertFalse(wall.isContinuous(), "60 ticks");

        float before = level(game);
        game.use(KyokaenReworkAbility.INSTANCE);
        // The wall is cast again, then the player turns to face -z. A new mob in the old spot is
        // still pushed toward +z.
        game.run("look 180 0");
        MobEntity later = Mera.mob(game, 0.5, 3.5, false);
        game.tick(1);
        assertTrue(later.func_226281_cx_() > 4.5, "the wall keeps its place and facing");
        // A second press takes the wall down. The meter shows only the cast's 30, so dismissing
        // costs nothing.
        game.use(KyokaenReworkAbility.INSTANCE);
        assertFalse(wall.isContinuous());
        assertEquals(before - 30, level(game), 1e-4);
    }

    @Test
    void heatDashLaunchesAlongTheLookAndBurnsEnemiesPassed() {
        TestGame game = withoutMementoMori(this.dir);
        HeatDashReworkAbility dash = game.ability(HeatDashReworkAbility.INSTANCE);
        MobEntity enemy = Mera.mob(game, 0.5, 6.5, false);
        // Fall distance is set to 5 so the dash can be seen clearing it.
        game.player().field_70143_R = 5;
        game.use(HeatDashReworkAbility.INSTANCE);
        // The dash costs 20: 150 - 20.
        assertEquals(130, level(game));
        Vector3d motion = game.player().func_213322_ci();
        assertEquals(0, motion.field_72450_a + motion.field_72448_b, 1e-9);
        // The player is launched 2.5 along +z, the look direction, with no x or y motion.
        assertEquals(2.5, motion.field_72449_c, 1e-9);
        assertEquals(0, game.player().field_70143_R);
        game.use(HeatDashReworkAbility.INSTANCE);
        assertEquals(130, level(game), "a press during the dash is ignored");
        // The dash lasts 10 ticks: still running after 9, ended on the 10th.
        game.tick(9);
        assertTrue(dash.isContinuous());
        game.tick(1);
        assertFalse(dash.isContinuous());
        // The enemy 6.5 ahead was passed, taking 5 damage and up to 80 ticks of fire, some of
        // which has already burned off.
        assertEquals(95, enemy.func_110143_aJ());
        assertTrue(enemy.getFireTicks() > 0 && enemy.getFireTicks() <= 80);
    }

    @Test
    void daiEnkaiChargesFortyTicksThenBlowsUpAtTheFirstEnemyOnTheLine() {
        TestGame game = Mera.game(this.dir);
        DaiEnkaiReworkAbility enkai = game.ability(DaiEnkaiReworkAbility.INSTANCE);
        MobEntity enemy = Mera.mob(game, 0.5, 10.5, false);
        game.use(DaiEnkaiReworkAbility.INSTANCE);
        // Dai Enkai costs 80 (150 - 80), paid when the charge starts. The movement block lasts the
        // 40-tick charge.
        assertEquals(70, level(game));
        assertEquals(40, game.player().getEffect(ModEffects.MOVEMENT_BLOCKED.get()).func_76459_b());
        game.tick(39);
        // A second press at tick 39 neither restarts the charge nor fires the blast.
        game.use(DaiEnkaiReworkAbility.INSTANCE);
        assertTrue(enkai.isCharging(), "a press during the charge is ignored");
        assertEquals(100, enemy.func_110143_aJ());
        game.tick(1);
        // On tick 40 the blast hits the enemy 10.5 ahead for 40. The explosion record sits at z =
        // 9.00, short of the enemy, at eye height 65.62 (64 + 1.62).
        assertEquals(60, enemy.func_110143_aJ());
        assertEquals(20, game.player().func_110143_aJ());
        assertTrue(game.server.getServerWorld().getParticles().contains("explosion at 0.50,65.62,9.00"));
        // More than 100 blocks changed, so this blast breaks terrain.
        assertTrue(game.server.getServerWorld().getChangedBlocks().size() > 100);
    }

    @Test
    void daiEnkaiBlowsUpAtTheGroundOrAtFortyEightBlocks() {
        // Looking straight down (pitch 90), the blast goes off at the ground. Looking straight up
        // (-90), it goes off at 113.62, which is 48 blocks above the eye height of 65.62.
        assertEquals("explosion at 0.50,63.62,0.50", enkaiAt(90));
        assertEquals("explosion at 0.50,113.62,0.50", enkaiAt(-90));
    }

    private String enkaiAt(float pitch) {
        TestGame game = Mera.game(this.dir);
        game.run("look 0 " + pitch);
        game.use(DaiEnkaiReworkAbility.INSTANCE);
        game.tick(40);
        assertEquals(20, game.player().func_110143_aJ(), "its own blast spares the user");
        List<String> records = game.server.getServerWorld().getParticles();
        // The last particle record is taken as the blast and compared with the expected explosion.
        return records.get(records.size() - 1);
    }
}
