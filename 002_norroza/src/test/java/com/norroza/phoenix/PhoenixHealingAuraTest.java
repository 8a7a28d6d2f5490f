/*
 * Tests the Phoenix fruit's healing aura, a passive that spends an energy gauge to heal hurt
 * allies near the player every 40 ticks. It only works while the player is in Phoenix form and out
 * of combat. The gauge is read back through the ability's saved NBT and is clamped to 0..100.
 * While the aura is active it gains 0.05 a tick, plus 10 every 10 ticks asleep. Eating adds twice
 * food times saturation. The client copy, the HUD text and a logout and login are checked to carry
 * the same value.
 */
package com.norroza.phoenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.TestGame;
import com.norroza.abilities.phoenix.PhoenixHealingAuraPassive;

import net.minecraft.entity.MobEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

/** The Phoenix fruit and its healing aura. */
public class PhoenixHealingAuraTest {

    @TempDir
    Path dir;

    /**
     * Builds a game whose player ate the Phoenix fruit, then runs any further commands given, such
     * as a morph or a combat state.
     */
    private TestGame phoenix(String... then) {
        TestGame game = new TestGame(this.dir);
        game.run("eat tori_tori_no_mi_model_phoenix");
        game.run(then);
        return game;
    }

    /** A mob of the player's faction, hurt down to 10 HP. */
    private static MobEntity hurtAlly(TestGame game, double x, double z) {
        MobEntity mob = game.mob(x, 64, z);
        EntityStatsCapability.get(mob).setFaction("player");
        mob.func_70097_a(DamageSource.field_76379_h, 10);
        return mob;
    }

    private static double energy(IAbility aura) {
        // Reads the gauge from the ability's own save data.
        return aura.save(new CompoundNBT()).func_74769_h("energy");
    }

    @Test
    void hurtAllyInRangeHealsEveryTwoSecondsInPhoenixForm() {
        TestGame game = this.phoenix("morph phoenix_fly");
        assertEquals(Collections.singletonList(PhoenixHealingAuraPassive.INSTANCE), ModAbilities.TORI_TORI_NO_MI_PHOENIX.getAbilities());
        PhoenixHealingAuraPassive aura = game.ability(PhoenixHealingAuraPassive.INSTANCE);
        MobEntity ally = hurtAlly(game, 3.5, 0.5);
        // The first heal lands on tick 40, not earlier.
        game.tick(39);
        assertEquals(10.0F, ally.func_110143_aJ());
        game.tick(1);
        assertEquals(12.5F, ally.func_110143_aJ());
        // The heal also gives Regeneration at amplifier 0.
        assertEquals(0, ally.getEffect(Effects.field_76428_l).func_76458_c());
        assertTrue(game.server.getServerWorld().getParticles().toString().contains("blue_flames at 3.50,64.98,0.50"));
        // The gauge was full, so the ticks added nothing before the heal: 100 - 5 = 95.
        assertEquals(95.0, energy(aura), 1e-6, "full reserve, less 5 a heal");
        game.tick(40);
        assertEquals(15.0F, ally.func_110143_aJ());
        // 95 + 40 × 0.05 - 5 = 92 after the second heal, which brings the ally to 15.
        assertEquals(92.0, energy(aura), 1e-6, "+0.05 a tick");
    }

    @Test
    void lowEnergyHealsAlliesFirstAndChecksEachTarget() {
        // The user is hurt by 5, down to 15, and three allies stand in range.
        TestGame game = this.phoenix("morph phoenix_fly", "hurt 5");
        PhoenixHealingAuraPassive aura = game.ability(PhoenixHealingAuraPassive.INSTANCE);
        MobEntity[] allies = {hurtAlly(game, 2.5, 0.5), hurtAlly(game, 0.5, 2.5), hurtAlly(game, -1.5, 0.5)};
        game.tick(39);
        // From a full 100 the gauge drops to 12 just before the heal tick.
        aura.addEnergy(game.player(), -88);
        assertEquals(12.0, energy(game.clientAbility(PhoenixHealingAuraPassive.INSTANCE)), 1e-6, "the client's copy follows");
        game.tick(1);
        // 12 + 0.05 from the tick, less two heals of 5, leaves 2.05. That is too little for the
        // third ally or the user, so each target is checked against what is left at its turn.
        assertEquals(2.05, energy(aura), 1e-6);
        float healed = 0;
        for (MobEntity ally : allies) {
            healed += ally.func_110143_aJ() - 10;
        }
        assertEquals(5.0F, healed, "two allies of three");
        assertEquals(15.0F, game.player().func_110143_aJ(), "nothing left for the user");
    }

    @Test
    void auraRestsOutsidePhoenixFormAndInCombatAndSkipsWhoCannotBeHealed() {
        TestGame game = this.phoenix("combat on");
        PhoenixHealingAuraPassive aura = game.ability(PhoenixHealingAuraPassive.INSTANCE);
        // This enemy has no faction and is hurt by 10. The far ally stands 13.5 out, beyond range,
        // and the third ally is set back to a full 20.
        MobEntity enemy = game.mob(2.5, 64, 0.5);
        enemy.func_70097_a(DamageSource.field_76379_h, 10);
        MobEntity far = hurtAlly(game, 13.5, 0.5);
        hurtAlly(game, 0.5, 2.5).setHealth(20);
        aura.addEnergy(game.player(), -50);
        game.tick(40);
        // There is no gain and no heal while out of Phoenix form, nor below while in combat.
        assertEquals(50.0, energy(aura), 1e-6, "not in Phoenix form");
        game.run("morph phoenix_fly");
        game.tick(40);
        assertEquals(50.0, energy(aura), 1e-6, "in combat");
        game.run("combat off");
        game.tick(40);
        // 50 + 40 × 0.05 = 52, none of it spent on the three mobs.
        assertEquals(52.0, energy(aura), 1e-6, "enemy, far and unhurt ally cost nothing");
        assertEquals(Arrays.asList(10.0F, 10.0F), Arrays.asList(enemy.func_110143_aJ(), far.func_110143_aJ()));
        game.player().setSleeping(true);
        game.tick(10);
        // 52 + 10 from sleeping + 10 × 0.05 from the ticks = 62.5.
        assertEquals(62.5, energy(aura), 1e-6, "sleeping: +10 every 10 ticks");
    }

    @Test
    void eatingRefillsTheGaugeKeptOverLoginAndClamped() {
        TestGame game = this.phoenix();
        game.ability(PhoenixHealingAuraPassive.INSTANCE).addEnergy(game.player(), -50);
        // Six food at 0.6 saturation: 50 + 6 × 0.6 × 2 = 57.2.
        game.run("food 6 0.6");
        assertEquals(57.2, energy(game.ability(PhoenixHealingAuraPassive.INSTANCE)), 1e-4, "6 x 0.6 x 2");
        String hud = game.run("hud");
        // The HUD draws the aura icon at 10,62 and the gauge text "57.2" at 13,75.
        assertTrue(hud.contains("blit norroza:textures/abilities/phoenix_healing_aura.png 10,62 32x32") && hud.contains("text \"57.2\" 13,75"), hud);
        game.run("logout", "login");
        // The ability is fetched again after login, and its gauge still reads 57.2.
        PhoenixHealingAuraPassive aura = game.ability(PhoenixHealingAuraPassive.INSTANCE);
        assertEquals(57.2, energy(aura), 1e-4);
        game.run("food 20 20");
        // 20 × 20 × 2 would pass 100, so the gauge stops at 100. Below, a drop of 150 stops at 0.
        assertEquals(100.0, energy(aura), 1e-6);
        aura.addEnergy(game.player(), -150);
        assertEquals(0.0, energy(aura), 1e-6);
    }
}
