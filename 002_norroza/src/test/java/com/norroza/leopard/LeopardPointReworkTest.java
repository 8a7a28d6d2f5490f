/*
 * Covers the Leopard Walk Point and Heavy Point reworks, which put the player in a morph with its
 * own attribute values, and Claw Strike, which works only while in one of those morphs. Tests
 * drive a TestGame by commands and ticks. They read attributes with stat and the current morph
 * with morph; both helpers are package-level statics so the awakening tests can use them too.
 * Durations and cooldowns are checked by stopping one tick short of the boundary, then stepping
 * one tick over it.
 */
package com.norroza.leopard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.TestGame;
import com.norroza.abilities.leopard.ClawStrikeAbility;
import com.norroza.abilities.leopard.LeopardHeavyPointReworkAbility;
import com.norroza.abilities.leopard.LeopardWalkPointReworkAbility;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

/** The two point reworks and Claw Strike. */
public class LeopardPointReworkTest {

    @TempDir
    Path dir;

    /**
     * Returns the attribute's value after all modifiers, read from the player's attribute
     * instance.
     */
    static double stat(PlayerEntity player, Attribute attribute) {
        return player.getAttribute(attribute).getValue();
    }

    /**
     * Null when the player is in no morph.
     */
    static MorphInfo morph(TestGame game) {
        return DevilFruitCapability.get(game.player()).getCurrentMorph();
    }

    private TestGame leopard() {
        TestGame game = new TestGame(this.dir);
        game.run("eat neko_neko_no_mi_model_leopard");
        return game;
    }

    @Test
    void walkPointMorphsWithItsStatsUntilTimeOutThenCoolsDown() {
        TestGame game = this.leopard();
        PlayerEntity p = game.player();
        // The morph's stats show one tick after the use.
        assertTrue(game.use(LeopardWalkPointReworkAbility.INSTANCE));
        game.tick(1);
        assertSame(ModMorphs.LEOPARD_WALK.get(), morph(game));
        assertEquals(0.16, stat(p, Attributes.field_233821_d_), 1e-9);
        assertEquals(4.3, stat(p, Attributes.field_233825_h_), 1e-9);
        assertEquals(1.5, stat(p, ModAttributes.JUMP_HEIGHT.get()));
        assertEquals(1.0, stat(p, ModAttributes.STEP_HEIGHT.get()));
        assertEquals(5.0, stat(p, ModAttributes.FALL_RESISTANCE.get()));
        // After 1 + 2398 = 2399 ticks the player is still in Walk, and at 2400 the morph is gone.
        game.tick(2398);
        assertSame(ModMorphs.LEOPARD_WALK.get(), morph(game));
        game.tick(1);
        assertNull(morph(game));
        // Speed returns to the base 0.1 one tick after the morph ends.
        game.tick(1);
        assertEquals(0.1, stat(p, Attributes.field_233821_d_), 1e-9);
        // The cooldown counts from the end at tick 2400, so at 2599 it is one tick short of 200.
        game.tick(198);
        assertFalse(game.use(LeopardWalkPointReworkAbility.INSTANCE), "200 ticks of cooldown");
        game.tick(1);
        assertTrue(game.use(LeopardWalkPointReworkAbility.INSTANCE));
    }

    @Test
    void heavyPointEndsARunningWalkPointFirst() {
        TestGame game = this.leopard();
        game.use(LeopardWalkPointReworkAbility.INSTANCE);
        game.tick(1);
        // Heavy is used while Walk is on. Two ticks later Heavy's morph and speed are in place,
        // and Walk has gone into cooldown.
        game.use(LeopardHeavyPointReworkAbility.INSTANCE);
        game.tick(2);
        assertSame(ModMorphs.LEOPARD_HEAVY.get(), morph(game));
        assertEquals(0.09, stat(game.player(), Attributes.field_233821_d_), 1e-9, "Heavy's speed, not Walk's");
        assertTrue(game.ability(LeopardWalkPointReworkAbility.INSTANCE).isOnCooldown());
    }

    @Test
    void heavyPointMorphsWithItsStatsAndASecondUseEndsItIntoCooldown() {
        TestGame game = this.leopard();
        PlayerEntity p = game.player();
        game.use(LeopardHeavyPointReworkAbility.INSTANCE);
        game.tick(1);
        assertSame(ModMorphs.LEOPARD_HEAVY.get(), morph(game));
        assertEquals(0.09, stat(p, Attributes.field_233821_d_), 1e-9);
        assertEquals(6.0, stat(p, Attributes.field_233826_i_));
        assertEquals(6.0, stat(p, ModAttributes.PUNCH_DAMAGE.get()));
        assertEquals(2.0, stat(p, ModAttributes.TOUGHNESS.get()));
        // A second use ends the morph at once, but the attributes lose Heavy's values only one
        // tick later.
        assertTrue(game.use(LeopardHeavyPointReworkAbility.INSTANCE));
        assertNull(morph(game));
        game.tick(1);
        assertEquals(0.0, stat(p, Attributes.field_233826_i_));
        // Over 1 + 298 = 299 ticks of cooldown the use is refused, and at 300 it is accepted.
        game.tick(298);
        assertFalse(game.use(LeopardHeavyPointReworkAbility.INSTANCE), "300 ticks of cooldown");
        game.tick(1);
        assertTrue(game.use(LeopardHeavyPointReworkAbility.INSTANCE));
    }

    @Test
    void clawStrikeAddsTenToTheNextHitInAMorphOnly() {
        TestGame game = this.leopard();
        // The mob stands one block east, within reach.
        MobEntity mob = game.mob(1.5, 64, 0.5);
        assertFalse(game.use(ClawStrikeAbility.INSTANCE), "refused outside a morph");
        game.use(LeopardWalkPointReworkAbility.INSTANCE);
        // Claw Strike is accepted straight after Walk Point's use, before any tick has passed.
        assertTrue(game.use(ClawStrikeAbility.INSTANCE));
        // The first hit takes 11 health, the second only 1.
        game.player().attack(mob);
        assertEquals(9.0F, mob.func_110143_aJ(), "claws 10 + fist 1");
        game.player().attack(mob);
        assertEquals(8.0F, mob.func_110143_aJ(), "one hit spends the claws");
    }

    @Test
    void clawStrikeStanceEndsBySecondPressOrTimeAndCoolsDown() {
        TestGame game = this.leopard();
        ClawStrikeAbility claw = game.ability(ClawStrikeAbility.INSTANCE);
        game.use(LeopardHeavyPointReworkAbility.INSTANCE);
        // The stance is opened from Heavy Point here.
        game.use(ClawStrikeAbility.INSTANCE);
        game.tick(99);
        assertTrue(claw.isContinuous(), "Heavy Point also bares the claws");
        game.tick(1);
        assertFalse(claw.isContinuous(), "100 ticks of stance");
        // The stance ended at tick 100, so 119 more ticks are still inside the 120-tick cooldown
        // and this use is refused.
        game.tick(119);
        game.use(ClawStrikeAbility.INSTANCE);
        assertFalse(claw.isContinuous(), "120 ticks of cooldown");
        game.tick(1);
        // At 120 ticks the first use opens the stance, and the second press right after closes it.
        game.use(ClawStrikeAbility.INSTANCE);
        game.use(ClawStrikeAbility.INSTANCE);
        assertFalse(claw.isContinuous());
        assertTrue(claw.isOnCooldown(), "putting the claws away starts the cooldown");
    }
}
