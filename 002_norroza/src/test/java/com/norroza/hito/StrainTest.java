/*
 * Tests the Hito strain meter. Paying is all or nothing, and refilling waits one second and scales
 * with doriki and combat. Eating tops the meter up, the value survives logout and death, and the
 * HUD gauge draws its fill in proportion to the maximum. The expected values add the per-tick
 * refill once for each source that ticks it.
 */
package com.norroza.hito;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.TestGame;
import com.norroza.abilities.hito.StrainPassive;
import com.norroza.data.StrainData;
import com.norroza.util.StrainHelper;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.item.Food;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;

/** The strain meter's rules, ticking, eating, persistence and gauge. */
public class StrainTest {

    @TempDir
    Path dir;

    @Test
    void strainRefillsAfterAOneSecondPauseScaledByDorikiAndCombat() {
        HitoGame game = new HitoGame(this.dir);
        StrainData strain = game.strain();
        // 1000.5 is more than the meter's 1000, so nothing is taken. The next 100 is paid and
        // leaves 900.
        assertFalse(strain.consumeMeter(game.player(), 1000.5F), "all or nothing");
        assertTrue(strain.consumeMeter(game.player(), 100));
        // Twenty ticks after paying, the pause still holds the meter at 900.
        game.tick(20);
        assertEquals(900, strain.getStrain(), 1e-3);
        // 4/20 a tick, three times a tick: the passive on both sides and the tick handler.
        game.tick(1);
        assertEquals(900.6, strain.getStrain(), 1e-3);
        // At 5000 doriki the maximum is 1500 and each of the three sources adds 0.4, so 900.6 +
        // 1.2 = 901.8.
        game.doriki(5000);
        game.tick(1);
        assertEquals(1500, strain.getMaxStrain(), 1e-3);
        assertEquals(901.8, strain.getStrain(), 1e-3);
        // In combat the tick adds 0.6, half of 1.2.
        game.run("combat on");
        game.tick(1);
        assertEquals(902.4, strain.getStrain(), 1e-3);
        // Restoring more than the room left stops at the maximum.
        strain.restoreMeter(1000);
        assertEquals(1500, strain.getStrain(), 1e-3);
    }

    @Test
    void theTickHandlerTicksOnceAServerTickForHitoUsersOnly() {
        HitoGame game = new HitoGame(this.dir);
        // With the strain passive paused, only the tick handler refills. Of 21 ticks, 20 are the
        // pause and one adds 0.2.
        game.run("pause fruitreworks:strain");
        game.setStrain(900);
        game.tick(21);
        assertEquals(900.2, game.strain().getStrain(), 1e-3);

        // This player has no fruit but is given the passive. The tick handler skips it, and the
        // passive on both sides adds 2 x 0.2 = 0.4.
        TestGame fruitless = new TestGame(this.dir);
        fruitless.give(StrainPassive.INSTANCE);
        StrainData strain = StrainHelper.getStrainData(fruitless.player());
        strain.consumeMeter(fruitless.player(), 100);
        fruitless.tick(21);
        assertEquals(900.4, strain.getStrain(), 1e-3, "only the passive, on both sides");
    }

    @Test
    void eatingRestoresTenStrainANutritionPointAtLeastTwenty() {
        HitoGame game = new HitoGame(this.dir);
        game.setStrain(800);
        game.tick(10);
        // 5 nutrition gives 50, and 1 nutrition gives the floor of 20, so 800 + 50 + 20 = 870.
        game.run("food 5 0.6", "food 1 0.1");
        assertEquals(870, game.strain().getStrain(), 1e-3);
        // 10 + 11 = 21 ticks since the pay, so the refill tick of 0.6 still comes.
        game.tick(11);
        assertEquals(870.6, game.strain().getStrain(), 1e-3, "eating does not restart the refill pause");
        // 40 nutrition would give 400, which stops at 1000.
        game.run("food 40 1");
        assertEquals(1000, game.strain().getStrain(), 1e-3);

        game.setStrain(800);
        // A food-less item eaten on the server, and bread eaten on the client, both post the
        // finish event but change nothing.
        ItemStack stick = new ItemStack(new Item());
        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(game.player(), stick, 0, stick));
        ItemStack bread = new ItemStack(new Item(new Food(5, 0.6F)));
        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(game.client(), bread, 0, bread));
        assertEquals(800, game.strain().getStrain(), 1e-3, "no food, or the client side: nothing");

        TestGame fruitless = new TestGame(this.dir);
        StrainData strain = StrainHelper.getStrainData(fruitless.player());
        strain.consumeMeter(fruitless.player(), 100);
        // No fruit eaten, so the meal leaves the meter at 900.
        fruitless.run("food 5 0.6");
        assertEquals(900, strain.getStrain(), 1e-3);
    }

    @Test
    void strainIsKeptOverLogoutAndDeath() {
        HitoGame game = new HitoGame(this.dir);
        game.setStrain(700);
        game.run("logout", "login");
        assertEquals(700, game.strain().getStrain(), 1e-3);
        game.run("die");
        assertEquals(700, game.strain().getStrain(), 1e-3);
    }

    @Test
    void theGaugeFillsFromTheBottomInProportion() {
        HitoGame game = new HitoGame(this.dir);
        game.setStrain(700);
        String hud = game.run("hud");
        // At 700 of 1000, the full 30-pixel column is drawn dim from y 65. The bright part is 21
        // pixels, 70% of 30, starting at y 74 so that it rises from the bottom edge at 95.
        assertTrue(hud.contains("blit minecraft:textures/block/red_concrete.png 16,65 10x30 0,0 colour 0.3,0.3,0.3,0.8"), hud);
        assertTrue(hud.contains("blit minecraft:textures/block/red_concrete.png 16,74 10x21 0,0 colour 1,1,1,1"), hud);
        assertTrue(hud.contains("fill 15,64,27,65 #FF000000") && hud.contains("fill 26,65,27,95 #FF000000"), hud);
        assertArrayEquals(new float[] {1, 1, 1, 1}, RenderSystem.colour(), "white again after the black border");

        // Negative doriki brings the maximum to 0, and then the hud draws nothing.
        game.doriki(-10000);
        game.tick(1);
        assertEquals("nothing drawn", game.run("hud").trim(), "a maximum of 0 draws nothing");
    }
}
