/*
 * Tests the Ice abilities that spend from the ice meter: Ice Ball, the Partisan volley, Pheasant,
 * the Ice Time stance and the Ice Saber. The expected values show the meter starting at 150. Each
 * test builds a new game whose player eats hie_hie_no_mi and casts through game.use. It then
 * checks projectile counts, meter values, FROZEN effects and the damage attribute.
 */
package com.norroza.ice;

import static com.norroza.ice.Ice.count;
import static com.norroza.ice.Ice.frozen;
import static com.norroza.ice.Ice.meter;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.TestGame;
import com.norroza.abilities.ice.IceBallReworkAbility;
import com.norroza.abilities.ice.IceBlockPartisanReworkAbility;
import com.norroza.abilities.ice.IceBlockPheasantReworkAbility;
import com.norroza.abilities.ice.IceSaberReworkAbility;
import com.norroza.abilities.ice.IceTimeReworkAbility;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBallProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBlockPartisanProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBlockPheasantProjectile;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** The Ice abilities paid from the meter. */
class IceAbilitiesTest {

    @TempDir
    Path dir;

    private TestGame iceUser() {
        TestGame game = new TestGame(this.dir);
        game.eat("hie_hie_no_mi");
        return game;
    }

    private static void use(TestGame game, AbilityCore<?> core, int times) {
        for (int i = 0; i < times; i++) {
            game.use(core);
        }
    }

    private static double damage(TestGame game) {
        return game.player().getAttribute(Attributes.field_233823_f_).getValue();
    }

    @Test
    void iceBallCostsFifteenSoTenCastsEmptyTheMeter() {
        TestGame game = iceUser();
        // Eleven casts at 15 each: ten pay the 150, and the eleventh finds 0 and spawns nothing.
        use(game, IceBallReworkAbility.INSTANCE, 11);
        assertEquals(10, count(game, IceBallProjectile.class));
        assertEquals(0F, meter(game));
    }

    @Test
    void partisanVolleysEightSpearsFourTicksApart() {
        TestGame game = iceUser();
        IceBlockPartisanReworkAbility partisan = game.ability(IceBlockPartisanReworkAbility.INSTANCE);
        game.use(IceBlockPartisanReworkAbility.INSTANCE);
        // The first spear comes on tick 1 and the next every 4 ticks after. Ticks 1, 5, ..., 25
        // give seven spears by tick 28, and the eighth at tick 29 ends the volley. Eight spears at
        // 5 each cost 40 and leave 110.
        game.tick(28);
        assertEquals(7, count(game, IceBlockPartisanProjectile.class));
        assertTrue(partisan.isContinuous());
        game.tick(1);
        assertEquals(8, count(game, IceBlockPartisanProjectile.class));
        assertFalse(partisan.isContinuous());
        assertEquals(110F, meter(game));
    }

    @Test
    void partisanEndsOnASecondPressOrWhenTheMeterRunsDry() {
        TestGame game = iceUser();
        IceBlockPartisanReworkAbility partisan = game.ability(IceBlockPartisanReworkAbility.INSTANCE);
        game.use(IceBlockPartisanReworkAbility.INSTANCE);
        game.tick(5);
        // A second press after 5 ticks ends the volley. Spears from ticks 1 and 5 are out, so 10
        // is paid and 140 is left.
        game.use(IceBlockPartisanReworkAbility.INSTANCE);
        assertFalse(partisan.isContinuous());
        game.tick(10);
        assertEquals(2, count(game, IceBlockPartisanProjectile.class));
        assertEquals(140F, meter(game));

        TestGame dry = iceUser();
        // Four Pheasants at 30 and one Ball at 15 leave 150 - 120 - 15 = 15.
        use(dry, IceBlockPheasantReworkAbility.INSTANCE, 4);
        dry.use(IceBallReworkAbility.INSTANCE);
        dry.use(IceBlockPartisanReworkAbility.INSTANCE);
        dry.tick(20);
        assertEquals(3, count(dry, IceBlockPartisanProjectile.class), "15 meter pays 3 spears of 5");
        assertFalse(dry.ability(IceBlockPartisanReworkAbility.INSTANCE).isContinuous());
    }

    @Test
    void pheasantCostsThirtyAndFliesStraight() {
        TestGame game = iceUser();
        // Six casts at 30: five pay the whole 150, and the sixth spawns nothing.
        use(game, IceBlockPheasantReworkAbility.INSTANCE, 6);
        assertEquals(5, count(game, IceBlockPheasantProjectile.class));
        assertEquals(0F, meter(game));
        // Every pheasant's motion is exactly 2 along z with no x or y part. The abs makes a -0.0
        // print the same as 0.0.
        game.server.getServerWorld().getEntities().stream().filter(e -> e instanceof IceBlockPheasantProjectile)
                .map(e -> e.func_213322_ci()).forEach(m -> assertEquals("0.0 0.0 2.0",
                        Math.abs(m.field_72450_a) + " " + Math.abs(m.field_72448_b) + " " + m.field_72449_c, "no spread"));
    }

    @Test
    void iceTimeFreezesOnAHitWhileTheStanceIsOnAndTheMeterPays() {
        TestGame game = iceUser();
        MobEntity first = game.mob(1.5, 64, 0.5);
        MobEntity second = game.mob(0.5, 64, 1.5);
        MobEntity third = game.mob(-0.5, 64, 0.5);
        game.player().attack(first);
        assertFalse(frozen(first), "no stance, no freeze");
        game.use(IceTimeReworkAbility.INSTANCE);
        // With the stance on, each freezing hit pays 55, so two freezes from 150 leave 40.
        game.player().attack(first);
        game.player().attack(second);
        assertEquals(100, first.getEffect(ModEffects.FROZEN.get()).func_76459_b());
        assertTrue(frozen(second));
        assertEquals(40F, meter(game));
        // Short of 55, the hit neither freezes nor takes anything, and the stance stays on.
        game.player().attack(third);
        assertFalse(frozen(third), "55 cannot be paid from 40");
        assertEquals(40F, meter(game));
        assertTrue(game.ability(IceTimeReworkAbility.INSTANCE).isContinuous());
    }

    @Test
    void iceSaberAddsDamageDrainsWhileOutAndFreezesOnHits() {
        TestGame game = iceUser();
        MobEntity mob = game.mob(1.5, 64, 0.5);
        // Forming the saber pays 20, taking 150 to 130, and raises the damage attribute from 1.0
        // to 7.0.
        game.use(IceSaberReworkAbility.INSTANCE);
        assertEquals(130F, meter(game));
        assertEquals(7.0, damage(game));
        // Twenty ticks at 0.25 drain 5.
        game.tick(20);
        assertEquals(125F, meter(game), "0.25 a tick");
        // A freezing hit costs 10, taking 125 to 115. FROZEN reports 40 through func_76459_b.
        game.player().attack(mob);
        assertEquals(13F, mob.func_110143_aJ());
        assertEquals(40, mob.getEffect(ModEffects.FROZEN.get()).func_76459_b());
        assertEquals(115F, meter(game));
        game.use(IceSaberReworkAbility.INSTANCE);
        assertEquals(115F, meter(game), "putting it away is free");
        assertEquals(1.0, damage(game));
        // With the saber away, a hit neither freezes nor pays.
        MobEntity other = game.mob(0.5, 64, 1.5);
        game.player().attack(other);
        assertFalse(frozen(other));
        assertEquals(115F, meter(game));
    }

    @Test
    void iceSaberHitsWithoutFreezingWhenShortAndMeltsWhenTheMeterRunsDry() {
        TestGame game = iceUser();
        // Four Pheasants leave 30, forming pays 20 to leave 10, and 20 ticks drain 5 to leave 5.
        use(game, IceBlockPheasantReworkAbility.INSTANCE, 4);
        game.use(IceSaberReworkAbility.INSTANCE);
        game.tick(20);
        assertEquals(5F, meter(game));
        MobEntity mob = game.mob(1.5, 64, 0.5);
        game.player().attack(mob);
        assertEquals(13F, mob.func_110143_aJ(), "the saber still strikes");
        assertFalse(frozen(mob), "10 for a freeze cannot be paid");
        // The next 20 ticks drain the last 5 to 0. On the tick after, the drain cannot be paid and
        // the saber ends, with damage back at 1.0.
        game.tick(20);
        assertTrue(game.ability(IceSaberReworkAbility.INSTANCE).isContinuous());
        game.tick(1);
        assertFalse(game.ability(IceSaberReworkAbility.INSTANCE).isContinuous());
        assertEquals(1.0, damage(game));
        game.tick(30);
        game.use(IceSaberReworkAbility.INSTANCE);
        assertFalse(game.ability(IceSaberReworkAbility.INSTANCE).isContinuous(), "20 to form cannot be paid");
    }
}
