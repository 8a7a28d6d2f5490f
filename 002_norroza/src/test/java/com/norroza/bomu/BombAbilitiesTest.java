/*
 * Drives Bomb Step, Bomb Coating, Explosive Body Coating and Explosive Punch on a fresh server per
 * test. Each test checks energy spent, heat gained, blast damage by distance, the user's own
 * func_110143_aJ, motion and cooldowns. Each test calls start first, which builds the game in the
 * JUnit temp dir and returns the server player's BombEnergyData from BombEnergyTest.energy, so
 * later reads see the live object the abilities change. Only tests that eat the fruit get energy
 * recharge on ticks; elsewhere energy changes only through ability costs and consumeEnergy.
 */
package com.norroza.bomu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.TestGame;
import com.norroza.abilities.bomu.BombCoatingAbility;
import com.norroza.abilities.bomu.BombStepAbility;
import com.norroza.abilities.bomu.ExplosiveBodyCoatingAbility;
import com.norroza.abilities.bomu.ExplosivePunchReworkAbility;
import com.norroza.data.BombEnergyData;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.vector.Vector3d;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Bomb Step, Bomb Coating, Explosive Body Coating, Explosive Punch. */
public class BombAbilitiesTest {

    /**
     * Tolerance for float comparisons of energy, heat and func_110143_aJ.
     */
    private static final double E = 1e-3;

    @TempDir
    Path dir;

    private TestGame game;

    /**
     * Must run before anything touches this.game, since the field is only assigned here.
     */
    private BombEnergyData start() {
        this.game = new TestGame(this.dir);
        return BombEnergyTest.energy(this.game);
    }

    private void assertUnhurt(PlayerEntity player) {
        // 20 is the value the player starts with, so any self-damage from a blast would show here.
        assertEquals(20, player.func_110143_aJ(), E, "the user is spared by the blast");
    }

    @Test
    void bombStepBlastsAtTheFeetAndLaunchesAlongTheLook() {
        BombEnergyData data = start();
        this.game.give(BombStepAbility.INSTANCE);
        MobEntity near = this.game.mob(1.5, 64, 0.5);
        MobEntity far = this.game.mob(2.5, 64, 0.5);
        assertTrue(this.game.use(BombStepAbility.INSTANCE));
        // Starts at the maximum of 1000; the step costs 30.
        assertEquals(970, data.getBombEnergy(), E);
        assertEquals(5.5, data.getHeat(), E, "5 x 1.1 on the first use");
        assertEquals(15, near.func_110143_aJ(), E);
        // The near mob loses 5. The far mob sits one block farther along x and stays at 20.
        assertEquals(20, far.func_110143_aJ(), E, "outside power 1.5");
        assertUnhurt(this.game.player());
        // The launch gives no x motion, 0.3 upward and 1.5 along z, the direction the player faces
        // at spawn.
        Vector3d motion = this.game.player().func_213322_ci();
        assertEquals(0, motion.field_72450_a, E);
        assertEquals(0.3, motion.field_72448_b, E);
        assertEquals(1.5, motion.field_72449_c, E);
        assertTrue(this.game.player().field_70133_I);
        assertTrue(this.game.ability(BombStepAbility.INSTANCE).isOnCooldown());
    }

    @Test
    void bombStepRefusedOnCooldownOrShortOfEnergyCostsNothing() {
        BombEnergyData data = start();
        this.game.give(BombStepAbility.INSTANCE);
        this.game.use(BombStepAbility.INSTANCE);
        // 39 ticks keep the 40-tick cooldown running, and the refused use must leave energy
        // untouched.
        this.game.tick(39);
        float energy = data.getBombEnergy();
        assertFalse(this.game.use(BombStepAbility.INSTANCE));
        assertEquals(energy, data.getBombEnergy(), E);
        // The 40th tick ends the cooldown, so the next refusal can only come from energy.
        this.game.tick(1);
        // Subtracting current minus 29 leaves exactly 29, one short of the 30 cost, whatever was
        // spent before.
        data.consumeEnergy(this.game.player(), data.getBombEnergy() - 29);
        assertFalse(this.game.use(BombStepAbility.INSTANCE));
        assertEquals(29, data.getBombEnergy(), E);
    }

    @Test
    void bombCoatingBlastsAtEachHitScaledByMode() {
        BombEnergyData data = start();
        this.game.give(BombCoatingAbility.INSTANCE);
        MobEntity target = this.game.mob(2, 64, 0.5);
        MobEntity other = this.game.mob(4, 64, 0.5);
        assertTrue(this.game.use(BombCoatingAbility.INSTANCE));
        // Turning the coating on costs 40: 1000 to 960.
        assertEquals(960, data.getBombEnergy(), E);
        this.game.player().attack(target);
        assertEquals(13, target.func_110143_aJ(), E, "blast 6 + fist 1");
        assertEquals(20, other.func_110143_aJ(), E, "2 away: outside radius 1.5");
        // The hit-triggered blast costs 10 more. Heat 4.4 equals 4 × 1.1, the first-link chain
        // factor.
        assertEquals(950, data.getBombEnergy(), E);
        assertEquals(4.4, data.getHeat(), E);
        assertUnhurt(this.game.player());
        // One mode step moves the coating to PERCENT_50. The mob 2 blocks from the target is now
        // inside radius 2.25 and loses 9.
        this.game.run("mode fruitreworks:bomb_coating");
        this.game.player().attack(target);
        assertEquals(11, other.func_110143_aJ(), E, "PERCENT_50: radius 2.25, damage 9");
        // No blast in this test changes a block.
        assertTrue(this.game.server.getServerWorld().getChangedBlocks().isEmpty());

        // The second use turns the coating off but still reports success. The hit after it adds no
        // blast, and the two later hits together cost only 10.
        assertTrue(this.game.use(BombCoatingAbility.INSTANCE), "toggled off");
        this.game.player().attack(target);
        assertEquals(11, other.func_110143_aJ(), E);
        assertEquals(940, data.getBombEnergy(), E);
    }

    @Test
    void explosiveBodyCoatingBlastsWhenALivingAttackerHits() {
        BombEnergyData data = start();
        this.game.give(ExplosiveBodyCoatingAbility.INSTANCE);
        MobEntity attacker = this.game.mob(2, 64, 0.5);
        MobEntity other = this.game.mob(3.5, 64, 0.5);
        assertTrue(this.game.use(ExplosiveBodyCoatingAbility.INSTANCE));
        // Activation costs 60: 1000 to 940.
        assertEquals(940, data.getBombEnergy(), E);
        this.game.player().func_70097_a(DamageSource.func_76358_a(attacker), 3);
        // The player takes the full 3, and nothing from its own blast.
        assertEquals(17, this.game.player().func_110143_aJ(), E, "damage taken unchanged, no own blast");
        assertEquals(12, attacker.func_110143_aJ(), E, "radius 2, damage 8");
        assertEquals(20, other.func_110143_aJ(), E);
        // The reactive blast costs 15, and heat 6.6 equals 6 × 1.1.
        assertEquals(925, data.getBombEnergy(), E);
        assertEquals(6.6, data.getHeat(), E);
        // field_76379_h carries no living attacker, so neither the attacker nor the energy
        // changes.
        this.game.player().func_70097_a(DamageSource.field_76379_h, 3);
        assertEquals(12, attacker.func_110143_aJ(), E, "a fall has no living source");
        assertEquals(925, data.getBombEnergy(), E);
        // Two mode steps reach PERCENT_75, where radius 4 reaches the other mob for 16 damage.
        this.game.run("mode fruitreworks:explosive_body_coating", "mode fruitreworks:explosive_body_coating");
        this.game.player().func_70097_a(DamageSource.func_76358_a(attacker), 1);
        assertEquals(4, other.func_110143_aJ(), E, "PERCENT_75: radius 4, damage 16");
        assertTrue(this.game.server.getServerWorld().getChangedBlocks().isEmpty());
    }

    @Test
    void coatingsStopWhenDryAndPayBeforeTheOverheatTest() {
        BombEnergyData data = start();
        // Eating the fruit turns on per-tick recharge, which the tick(200) below relies on.
        this.game.eat("bomu_bomu_no_mi");
        IAbility coating = this.game.give(BombCoatingAbility.INSTANCE);
        IAbility body = this.game.give(ExplosiveBodyCoatingAbility.INSTANCE);
        // The && short-circuits, so the body coating is only started when the bomb coating
        // started.
        assertTrue(this.game.use(BombCoatingAbility.INSTANCE) && this.game.use(ExplosiveBodyCoatingAbility.INSTANCE));
        MobEntity mob = this.game.mob(2, 64, 0.5);
        // With 9 left, both blasts (10 and 15) are unaffordable. The hit and the hurt then only
        // land the fist, and both coatings end.
        data.consumeEnergy(this.game.player(), data.getBombEnergy() - 9);
        this.game.player().attack(mob);
        this.game.player().func_70097_a(DamageSource.func_76358_a(mob), 1);
        assertEquals(19, mob.func_110143_aJ(), E, "the fist only, no blast");
        assertEquals(9, data.getBombEnergy(), E);
        assertFalse(coating.isContinuous() || body.isContinuous());
        assertFalse(this.game.use(BombCoatingAbility.INSTANCE), "short of 40");
        assertEquals(9, data.getBombEnergy(), E);

        // At 0.5 a tick, 200 ticks refill 100 to 109; addHeat(80) then overheats. The final 9
        // means the two refused uses took 40 and 60, as the message states.
        this.game.tick(200);
        data.addHeat(80);
        assertFalse(this.game.use(BombCoatingAbility.INSTANCE));
        assertFalse(this.game.use(ExplosiveBodyCoatingAbility.INSTANCE));
        assertEquals(9, data.getBombEnergy(), E, "documented: 40 and 60 paid although refused");
    }

    @Test
    void explosivePunchBlastsOnceAtTheTargetThenCoolsDown() {
        BombEnergyData data = start();
        // Armed punches are held in this variable so isContinuous can be checked after the blast.
        IAbility punch = this.game.give(ExplosivePunchReworkAbility.INSTANCE);
        MobEntity target = this.game.mob(2.5, 64, 0.5);
        MobEntity other = this.game.mob(5, 64, 0.5);
        // Before the ability is used, a swing only costs the fist's 1.
        this.game.player().attack(target);
        assertEquals(19, target.func_110143_aJ(), E, "a plain swing does not explode");
        assertTrue(this.game.use(ExplosivePunchReworkAbility.INSTANCE));
        this.game.player().attack(target);
        // The blast deals 15 on top of the fist: 19 to 3. The other mob, 2.5 beyond the target,
        // also loses 15.
        assertEquals(3, target.func_110143_aJ(), E, "blast 15 + fist 1");
        assertEquals(5, other.func_110143_aJ(), E, "within radius 3");
        assertUnhurt(this.game.player());
        // Cost 50 and heat 10 × 1.1 = 11.
        assertEquals(950, data.getBombEnergy(), E);
        assertEquals(11, data.getHeat(), E);
        assertTrue(this.game.server.getServerWorld().getChangedBlocks().isEmpty());
        assertFalse(punch.isContinuous(), "one blast a use");
        // The cooldown starts at the blast and lasts exactly 40 ticks: refused now, accepted after
        // tick(40).
        assertFalse(this.game.use(ExplosivePunchReworkAbility.INSTANCE), "cooldown 40");
        this.game.tick(40);
        assertTrue(this.game.use(ExplosivePunchReworkAbility.INSTANCE));
    }

    @Test
    void explosivePunchRefusedWhenShortOrOverheatedKeepsTheFistReady() {
        BombEnergyData data = start();
        this.game.eat("bomu_bomu_no_mi");
        IAbility punch = this.game.give(ExplosivePunchReworkAbility.INSTANCE);
        MobEntity target = this.game.mob(2.5, 64, 0.5);
        this.game.use(ExplosivePunchReworkAbility.INSTANCE);
        // 1000 − 951 leaves 49, below the 50 cost, so the armed punch lands only the fist.
        data.consumeEnergy(this.game.player(), 951);
        this.game.player().attack(target);
        assertEquals(19, target.func_110143_aJ(), E, "49 is short of 50: the fist only");
        // Two ticks of fruit recharge at 0.5 bring energy to exactly 50 before heat is added.
        this.game.tick(2);
        data.addHeat(80);
        this.game.player().attack(target);
        assertEquals(18, target.func_110143_aJ(), E);
        // Energy stays at 50 although it could pay, so the overheat check runs before any charge.
        // The punch stays armed for a later hit.
        assertEquals(50, data.getBombEnergy(), E, "overheat is tested first: nothing paid");
        assertTrue(punch.isContinuous());
    }
}
