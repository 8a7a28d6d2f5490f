/*
 * Checks the Mera fruit's Flame meter from the outside: the fruit's ability list, spending, refill
 * rates, persistence and the HUD gauge. It also checks that every ability leaves the meter and the
 * world untouched when the meter cannot pay. Mera.game starts a game holding the fruit. Mera.leave
 * sets the level, and as the timing tests show, it also starts the 20-tick refill wait. meter and
 * level read the player's meter and its current value. Refill is 0.1 a tick from each of three
 * sources; doriki raises it and combat lowers it, and the cap is 150 + doriki / 50.
 */
package com.norroza.mera;

import static com.norroza.mera.Mera.level;
import static com.norroza.mera.Mera.meter;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.TestGame;
import com.norroza.init.ModAbilities;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.entity.MobEntity;
import net.minecraft.nbt.CompoundNBT;
import xyz.pixelatedw.mineminenomi.ModMain;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/** The Mera fruit and the Flame meter: rules, ticking, persistence, HUD gauge. */
class FlameMeterTest {

    /**
     * JUnit gives each test a new empty directory for its TestGame.
     */
    @TempDir
    Path dir;

    @Test
    void meraFruitTradesItsSevenAbilitiesForTheFlameMeterSet() {
        TestGame game = Mera.game(this.dir);
        assertEquals(Arrays.asList(ModAbilities.FLAME_METER.get(), ModAbilities.HIKEN_REWORK.get(),
                ModAbilities.HIGAN_REWORK.get(), ModAbilities.HIDARUMA_REWORK.get(), ModAbilities.JUJIKA_REWORK.get(),
                ModAbilities.KYOKAEN_REWORK.get(), ModAbilities.HIBASHIRA_REWORK.get(), ModAbilities.HEAT_DASH_REWORK.get(),
                ModAbilities.DAI_ENKAI_REWORK.get(), ModAbilities.MEMENTO_MORI.get()),
                ModMain.getFruit("mera_mera_no_mi").getAbilities());
        // The player's ability data holds exactly those ten abilities.
        assertEquals(10, AbilityDataCapability.get(game.player()).getAllAbilities().size());
    }

    @Test
    void spendingIsAllOrNothingAndRefillWaitsTwentyTicks() {
        TestGame game = Mera.game(this.dir);
        // Spending 15 from 150 leaves 135 and starts the wait.
        assertTrue(meter(game).consumeMeter(game.player(), 15));
        game.tick(10);
        // 136 is more than the 135 left.
        assertFalse(meter(game).consumeMeter(game.player(), 136), "a failed spend neither takes nor restarts the wait");
        game.tick(10);
        assertEquals(135, level(game), 1e-4);
        // Tick 21 after the spend is the first one that refills.
        game.tick(1);
        // The server passive, the tick handler and the client passive each add 0.1.
        assertEquals(135.3, level(game), 1e-4);
        // 1000 ticks at 0.3 would far overshoot 150.
        game.tick(1000);
        assertEquals(150, level(game), "capped at the maximum");
    }

    @Test
    void dorikiRaisesMaximumAndRateAndCombatSlowsTheRate() {
        TestGame game = Mera.game(this.dir);
        // At 5000 doriki the cap is 150 + 5000/50 = 250, and each source adds 0.2, so a refill
        // tick adds 0.6.
        game.run("doriki 5000");
        Mera.leave(game, 100);
        game.tick(21);
        assertEquals(250, meter(game).getMaxFlameMeter());
        assertEquals(100.6, level(game), 1e-3);
        // In combat the rate is 0.04, doubled by doriki and added by three sources: 0.24 a tick.
        game.run("combat on");
        game.tick(1);
        assertEquals(100.84, level(game), 1e-3);
    }

    @Test
    void handlerTicksOnlyMeraHoldersAndThePassiveOnlyWhileNotPaused() {
        TestGame paused = Mera.game(this.dir);
        // Pausing takes out both the server and client passive copies, so only the handler's 0.1
        // is left.
        paused.run("pause fruitreworks:flame_meter");
        Mera.leave(paused, 100);
        paused.tick(21);
        assertEquals(100.1, level(paused), 1e-4, "the handler alone");

        // With no fruit the handler skips the player, and the two passive copies give 0.2.
        TestGame noFruit = new TestGame(this.dir);
        noFruit.give(ModAbilities.FLAME_METER.get());
        Mera.leave(noFruit, 100);
        noFruit.tick(21);
        assertEquals(100.2, level(noFruit), 1e-4, "both passives, no handler");
    }

    @Test
    void meterIsKeptOverLogoutLoginAndDeath() {
        TestGame game = Mera.game(this.dir);
        // The spend comes at game time 5, which is the lastUseTime that gets saved.
        game.tick(5);
        Mera.leave(game, 60);
        game.run("logout");
        // Kept under norroza_flame_meter, then meterData: the level, the maximum, and the spend
        // time as a long.
        CompoundNBT saved = game.player().getPersistentData().func_74775_l("norroza_flame_meter").func_74775_l("meterData");
        assertEquals(60, saved.func_74760_g("flameMeter"));
        assertEquals(150, saved.func_74760_g("maxFlameMeter"));
        assertEquals(5, saved.func_74763_f("lastUseTime"));
        game.run("login");
        assertEquals(60, level(game));
        game.run("die");
        assertEquals(60, level(game));
        // Twenty ticks later is still inside the wait counted from the saved spend time, so no
        // refill has happened yet.
        game.tick(20);
        assertEquals(60, level(game), "the wait after the spend is kept too");
    }

    @Test
    void hudGaugeFillsFromTheBottomInWholeRows() {
        TestGame game = Mera.game(this.dir);
        // Only the client copy of the ability carries the gauge component.
        assertFalse(game.ability(ModAbilities.FLAME_METER.get()).hasComponent(ModAbilityKeys.GAUGE), "server copy has no gauge");
        // 75 of 150 is half of the 30 rows, or 15, so the coloured fill starts at 95 - 15 = 80.
        Mera.leave(game, 75);
        assertEquals(String.join("\n",
                "blit minecraft:textures/block/fire_coral_block.png 16,65 10x30 0,0 colour 0.3,0.15,0.1,0.8",
                "blit minecraft:textures/block/fire_coral_block.png 16,80 10x15 0,0 colour 1,0.5,0.2,1",
                "fill 15,64,27,65 #FF000000", "fill 15,95,27,96 #FF000000",
                "fill 15,65,16,95 #FF000000", "fill 26,65,27,95 #FF000000", ""),
                game.run("hud").replace("\r", ""));
        // The border fills draw in black, and the colour is set back to white afterwards, read
        // here from RenderSystem.
        assertArrayEquals(new float[] {1, 1, 1, 1}, RenderSystem.colour(), "white again after the black border");
        // 4 of 150 is 0.8 of a row, which draws no fill at all.
        Mera.leave(game, 4);
        assertFalse(game.run("hud").contains("colour 1,0.5,0.2,1"), "under one row: no fill");
        // -7500 doriki gives a maximum of 150 - 7500/50 = 0.
        game.run("doriki -7500");
        game.tick(1);
        assertEquals("nothing drawn", game.run("hud").trim(), "maximum 0");
    }

    @Test
    void everyAbilityDoesNothingWhenTheMeterCannotPay() {
        TestGame game = Mera.game(this.dir);
        MobEntity mob = Mera.mob(game, 0.5, 1.5, false);
        // Each step names an ability and the cost it is tested against. A single word runs the
        // mode command on Higan Rework, so the steps after it are checked in the other mode.
        for (String step : new String[] {"mode", "dai_enkai_rework 80", "hiken_rework 60", "kyokaen_rework 30",
                "higan_rework 25", "mode", "heat_dash_rework 20", "hidaruma_rework 15", "higan_rework 10",
                "hibashira_rework 0.3"}) {
            String[] part = step.split(" ");
            if (part.length == 1) {
                game.run("mode fruitreworks:higan_rework");
                continue;
            }
            // The meter is left 0.05 short of the cost, for example 79.95 against Dai Enkai's 80.
            Mera.leave(game, Float.parseFloat(part[1]) - 0.05F);
            float left = level(game);
            game.run("use fruitreworks:" + part[0]);
            // The ability is looked up by its bare id, then found among the player's abilities.
            IAbility ability = game.ability(ModMain.getAbility(part[0]));
            assertEquals(left, level(game), step);
            assertFalse(ability.isCharging() || ability.isContinuous(), step);
        }
        // After one tick, none of the refused uses may have left anything behind in the world, on
        // the mob or on the player.
        game.tick(1);
        assertEquals(2, game.server.getServerWorld().getEntities().size(), "no projectile");
        assertEquals(100, mob.func_110143_aJ());
        assertTrue(game.player().getActiveEffects().isEmpty());
        assertEquals(0, game.player().func_213322_ci().field_72449_c);
    }
}
