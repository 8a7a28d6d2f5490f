/*
 * Checks the Higan shot in its plain and Magnum modes, and the Jujika cross, against the Mera
 * flame meter, which starts full at 150. The mode command toggles Higan between the two modes,
 * changing its name and icon. A Magnum cast pays up front and fires only if Higan is still in
 * Magnum mode when its 20-tick charge ends. Projectiles are found through Mera.all, whose list
 * keeps the server world's entity order.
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
import com.norroza.abilities.mera.HiganReworkAbility;
import com.norroza.abilities.mera.JujikaReworkAbility;

import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.entities.projectiles.mera.HiganProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.mera.JujikaProjectile;

/** Higan in both modes, and Jujika. */
class HiganJujikaTest {

    @TempDir
    Path dir;

    @Test
    void higanShootsForTenAndMagnumChargesForTwentyFive() {
        TestGame game = Mera.game(this.dir);
        HiganReworkAbility higan = game.ability(HiganReworkAbility.INSTANCE);
        game.use(HiganReworkAbility.INSTANCE);
        // The plain shot costs 10 (150 - 10) and leaves at once.
        assertEquals(140, level(game));
        HiganProjectile shot = Mera.all(game, HiganProjectile.class).get(0);
        assertEquals(2000, shot.getFireTicks());
        // The last two numbers, 2.0 and 1.0, tell this shot's sound apart from the Magnum's 2.5
        // and 0.9 below.
        assertTrue(game.server.getServerWorld().getSounds().contains("sound mineminenomi:mera_sfx at 0,64,0 2.0 1.0"));

        game.run("mode fruitreworks:higan_rework");
        assertEquals("Higan Magnum", higan.getDisplayName().getString());
        assertEquals(new ResourceLocation("norroza", "textures/abilities/higan_magnum_rework.png"), higan.getIcon());
        game.use(HiganReworkAbility.INSTANCE);
        // Magnum pays 25 when the charge starts: 140 - 25.
        assertEquals(115, level(game));
        assertTrue(higan.isCharging());
        game.tick(19);
        // After 19 ticks only the earlier plain shot exists. The Magnum shot appears on the 20th
        // tick, second in the list.
        assertEquals(1, Mera.all(game, HiganProjectile.class).size());
        game.tick(1);
        List<HiganProjectile> shots = Mera.all(game, HiganProjectile.class);
        assertEquals(2, shots.size());
        assertEquals(30, shots.get(1).getDamage());
        assertTrue(game.server.getServerWorld().getSounds().contains("sound mineminenomi:mera_sfx at 0,64,0 2.5 0.9"));
    }

    @Test
    void leavingMagnumModeDuringTheChargeKeepsTheCostAndFiresNothing() {
        TestGame game = Mera.game(this.dir);
        HiganReworkAbility higan = game.ability(HiganReworkAbility.INSTANCE);
        game.run("mode fruitreworks:higan_rework");
        game.use(HiganReworkAbility.INSTANCE);
        game.tick(10);
        // Toggling again 10 ticks into the charge returns Higan to its plain name and icon.
        game.run("mode fruitreworks:higan_rework");
        assertEquals("Higan", higan.getDisplayName().getString());
        assertEquals(HiganReworkAbility.INSTANCE.getIcon(), higan.getIcon());
        game.tick(10);
        assertFalse(higan.isCharging());
        assertTrue(Mera.all(game, HiganProjectile.class).isEmpty());
        // There is no refund, so 150 - 25 stays, and nothing was fired.
        assertEquals(125, level(game));
    }

    @Test
    void jujikaCastsSixCrossesFromAFullMeter() {
        TestGame game = Mera.game(this.dir);
        // Seven presses against a meter of 150: six casts of 25 empty it, and the seventh finds
        // nothing to pay with.
        for (int i = 0; i < 7; i++) {
            game.use(JujikaReworkAbility.INSTANCE);
        }
        assertEquals(0, level(game));
        assertEquals(6, Mera.all(game, JujikaProjectile.class).size());
    }
}
