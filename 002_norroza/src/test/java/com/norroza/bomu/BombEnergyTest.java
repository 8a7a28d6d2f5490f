/*
 * Checks the Bomb energy rules on the server player. These cover the log line and untouched
 * ability list of the Bomu fruit; recharge scaled by doriki, combat and heat up to the maximum;
 * heat growth from the chain count and decay of heat and chain; and which sources tick energy. The
 * data must survive death and relog, and the text HUD gauge must be drawn from energy and heat.
 * Heat is added as amount × (1 + chain × 0.1), and the chain rises by one on each addHeat call
 * before the multiply.
 */
package com.norroza.bomu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.LogCapture;
import com.norroza.TestGame;
import com.norroza.abilities.bomu.BombEnergyPassive;
import com.norroza.data.BombEnergyData;
import com.norroza.util.BombEnergyHelper;

import net.minecraft.nbt.CompoundNBT;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

/** The Bomu fruit, the Bomb energy rules, its ticking and keeping, its gauge. */
public class BombEnergyTest {

    private static final double E = 1e-3;

    @TempDir
    Path dir;

    /**
     * Asks BombEnergyHelper on each call, so after logout and login it returns the replacement
     * object rather than a stale one.
     */
    static BombEnergyData energy(TestGame game) {
        return BombEnergyHelper.getBombEnergyData(game.player());
    }

    @Test
    void bomuFruitOnlyLogsAndKeepsItsAbilities() {
        TestGame game;
        // The capture closes right after the game is built, so only startup messages are searched.
        try (LogCapture log = new LogCapture()) {
            game = new TestGame(this.dir);
            assertTrue(log.messages().contains("Modifying Bomu Bomu no Mi (Bomb-Bomb Fruit) - Replacing with Bomb Energy system"));
        }
        // Equal base and current lists mean the fruit's ability list is left as it was; eating it
        // then grants nothing.
        assertEquals(ModAbilities.BOMU_BOMU_NO_MI.getBaseAbilities(), ModAbilities.BOMU_BOMU_NO_MI.getAbilities());
        game.eat("bomu_bomu_no_mi");
        assertTrue(AbilityDataCapability.get(game.player()).getAllAbilities().isEmpty());
    }

    @Test
    void rechargeFollowsDorikiCombatAndHeatUpToTheMaximum() {
        TestGame game = new TestGame(this.dir);
        game.eat("bomu_bomu_no_mi");
        BombEnergyData data = energy(game);
        // One tick's 0.5 would pass 1000, so the result is capped there.
        data.consumeEnergy(game.player(), 0.3F);
        game.tick(1);
        assertEquals(1000, data.getBombEnergy(), E, "capped at the maximum");
        // Doriki 5000 doubles the maximum to 2000, but this tick still recharges against the old
        // cap.
        game.doriki(5000);
        game.tick(1);
        assertEquals(1000, data.getBombEnergy(), E, "the tick still saw the old maximum");
        assertEquals(2000, data.getMaxBombEnergy(), E);
        game.tick(1);
        assertEquals(1001, data.getBombEnergy(), E, "0.5 x (1 + 5000/5000)");
        // In combat the base rate is 0.2, still doubled by the doriki factor: 0.4 a tick.
        game.run("combat on");
        game.tick(1);
        assertEquals(1001.4, data.getBombEnergy(), E, "0.2 x 2 in combat");
        // Chain 1 gives 50 × 1.1 = 55; one tick of decay at 0.05 leaves 54.95. The recharge is
        // then scaled by (1 − 54.95/200).
        data.addHeat(50);
        game.tick(1);
        assertEquals(54.95, data.getHeat(), E);
        assertEquals(1001.4 + 0.4 * (1 - 54.95 / 200), data.getBombEnergy(), E);
    }

    @Test
    void heatGrowsWithTheChainAndBothDecay() {
        TestGame game = new TestGame(this.dir);
        game.eat("bomu_bomu_no_mi");
        BombEnergyData data = energy(game);
        data.consumeEnergy(game.player(), 10);
        // Nine zero-heat calls only raise the chain to 9, so the tenth call runs at chain 10: 40 ×
        // 2 = 80.
        for (int i = 0; i < 9; i++) {
            data.addHeat(0);
        }
        data.addHeat(40);
        assertEquals(80, data.getHeat(), E, "chain 10: 40 x (1 + 10 x 0.1)");
        assertTrue(data.isOverheated());
        game.tick(1);
        // 80 counts as overheated and 79.95 does not.
        assertFalse(data.isOverheated(), "79.95 after one tick");
        data.addHeat(50);
        // 79.95 + 50 × (1 + 11 × 0.1) = 134.95, cut to the cap of 100.
        assertEquals(100, data.getHeat(), E, "capped");
        game.tick(39);
        assertEquals(11, data.getChainCount(), "no decay within 40 ticks of the last use");
        // 39 ticks of 0.05 decay: 100 − 1.95 = 98.05.
        assertEquals(98.05, data.getHeat(), E);
        game.tick(1);
        // On the 40th tick after the last addHeat the chain starts dropping, and it reaches 0
        // within the next 11 ticks.
        assertEquals(10, data.getChainCount());
        game.tick(11);
        assertEquals(0, data.getChainCount());
    }

    @Test
    void energyTicksForFruitAndPassiveAndIsKeptOverDeathAndLogout() {
        TestGame game = new TestGame(this.dir);
        // Without the fruit or the passive nothing recharges, so 10 ticks leave 900.
        energy(game).consumeEnergy(game.player(), 100);
        game.tick(10);
        assertEquals(900, energy(game).getBombEnergy(), E, "neither fruit nor passive");
        game.eat("bomu_bomu_no_mi");
        game.tick(10);
        // 10 ticks × 0.5 = 5.
        assertEquals(905, energy(game).getBombEnergy(), E, "the handler: once a tick, server side");
        game.give(BombEnergyPassive.INSTANCE);
        game.tick(10);
        // The handler and the passive on both sides each add 0.5.
        assertEquals(920, energy(game).getBombEnergy(), E);

        BombEnergyData before = energy(game);
        // Chain 1 makes this 11 heat, which must survive the relog below.
        before.addHeat(10);
        game.run("die");
        assertEquals(920, energy(game).getBombEnergy(), E);
        game.run("logout", "login");
        // The saved copy sits under the persistent keys norroza_bomb_energy then energyData, and
        // it includes the recharge rate.
        CompoundNBT saved = game.player().getPersistentData().func_74775_l("norroza_bomb_energy").func_74775_l("energyData");
        assertEquals(0.5F, saved.func_74760_g("rechargeRate"));
        BombEnergyData after = energy(game);
        // Login builds a new data object, and its values come from the saved copy.
        assertNotSame(before, after);
        assertEquals(920, after.getBombEnergy(), E);
        assertEquals(11, after.getHeat(), E);
        assertEquals(1, after.getChainCount());
        game.tick(1);
        assertTrue(after.getBombEnergy() > 921, "recharges at the loaded rate");
    }

    @Test
    void gaugeFillsByEnergyTintsByHeatAndShowsAHeatStripAbove50() {
        TestGame game = new TestGame(this.dir);
        game.give(BombEnergyPassive.INSTANCE);
        BombEnergyData data = energy(game);
        // Energy 500 of 1000 and heat 40 × 1.1 = 44.
        data.consumeEnergy(game.player(), 500);
        data.addHeat(40);
        String hud = game.run("hud");
        String bar = "blit minecraft:textures/block/orange_concrete.png ";
        // The grey back of the bar spans 30 rows from 65. The coloured fill is half of that, 15
        // rows starting at 80 so it rises from the bottom. Its green channel is 0.65 × (1 −
        // heat/100).
        assertTrue(hud.contains(bar + "16,65 10x30 0,0 colour 0.3,0.3,0.3,0.8"), hud);
        assertTrue(hud.contains(bar + "16,80 10x15 0,0 colour 1," + 0.65F * (1 - data.getHeat() / 100) + ",0,1"), hud);
        assertTrue(hud.contains("fill 15,64,27,65 #FF000000") && hud.contains("fill 26,65,27,95 #FF000000"), hud);
        // Two of the border fills are checked above. Exactly four fill commands means no heat
        // strip is drawn at 44.
        assertEquals(4, hud.split("fill").length - 1, "heat 44: no strip");

        // Chain 2 gives 10 × 1.2 = 12, so heat reaches 56 without ticking, above the threshold of
        // 50.
        data.addHeat(10);
        hud = game.run("hud");
        assertTrue(hud.contains("fill 10,79,14,95 #CCFF0000"), "heat 56: a red strip of 16 rows left of the bar\n" + hud);
    }
}
