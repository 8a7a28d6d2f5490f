/*
 * Tests Hiken, the Mera fist thrown after a charge, in its large and small modes. It checks the
 * charge state and cost, the fist's damage, knockback and fire, where it explodes, what terrain it
 * breaks, and the red trail the client draws. Walls are built with setblock along +z, the way the
 * player faces. Results are read after fixed tick counts from the server world's particle, sound
 * and changed-block records. Explosions are counted by record prefix, so one record means one
 * blast over the whole flight.
 */
package com.norroza.mera;

import static com.norroza.mera.Mera.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.TestGame;
import com.norroza.abilities.mera.HikenReworkAbility;
import com.norroza.entities.projectiles.mera.HikenFistProjectile;
import com.norroza.init.ModEntities;

import net.minecraft.block.Blocks;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** Hiken's charge and modes, the fist's flight, explosions and knockback, the client trail. */
class HikenTest {

    @TempDir
    Path dir;

    /**
     * Counts the records that begin with start, so a prefix such as "minecraft:dust" matches dust
     * of any colour.
     */
    private static long count(List<String> records, String start) {
        return records.stream().filter(r -> r.startsWith(start)).count();
    }

    @Test
    void hikenPaysSixtyChargesTwentyTicksThenThrowsABurningFist() {
        TestGame game = Mera.game(this.dir);
        HikenReworkAbility hiken = game.ability(HikenReworkAbility.INSTANCE);
        SkinOverlayComponent overlay = hiken.getComponent(ModAbilityKeys.SKIN_OVERLAY).get();
        AnimationComponent animation = hiken.getComponent(ModAbilityKeys.ANIMATION).get();
        game.use(HikenReworkAbility.INSTANCE);
        // The press costs 60 (150 - 60), paid before the charge.
        assertEquals(90, level(game));
        assertTrue(hiken.isCharging() && overlay.isShowing());
        assertEquals(ModAnimations.CHARGE_PUNCH, animation.getAnimation());
        // The movement block lasts 20 ticks, the length of the charge.
        assertEquals(20, game.player().getEffect(ModEffects.MOVEMENT_BLOCKED.get()).func_76459_b());
        game.tick(19);
        assertTrue(Mera.all(game, HikenFistProjectile.class).isEmpty());
        // The fist is thrown on the 20th tick, and the overlay and charge animation are cleared on
        // the same tick.
        game.tick(1);
        HikenFistProjectile fist = Mera.all(game, HikenFistProjectile.class).get(0);
        assertTrue(fist.func_70027_ad());
        assertEquals(24, fist.getDamage());
        assertFalse(overlay.isShowing());
        assertNull(animation.getAnimation());
        assertTrue(game.server.getServerWorld().getSounds().contains("sound mineminenomi:mera_sfx at 0,64,0 3.0 1.0"));
        game.use(HikenReworkAbility.INSTANCE);
        // 150 - 2 × 60 = 30, so a third cast could not be paid for.
        assertEquals(30, level(game), "two casts from full");
    }

    @Test
    void largeFistHitsFlingsAndExplodesOnceOnTheWallItStrikesBreakingBlocks() {
        TestGame game = Mera.game(this.dir);
        // The mob stands 6.5 blocks ahead in the fist's path. The wall sits at z = 20, six blocks
        // high from y 64.
        MobEntity mob = Mera.mob(game, 0.5, 6.5, false);
        for (int y = 64; y < 70; y++) {
            game.run("setblock 0 " + y + " 20 stone");
        }
        game.use(HikenReworkAbility.INSTANCE);
        game.tick(21);
        // The large fist does its 24 damage on the way (100 - 24) and flings the mob 7 forward and
        // 0.15 up.
        assertEquals(76, mob.func_110143_aJ());
        assertEquals(7, mob.func_213322_ci().field_72449_c, 1e-9);
        assertEquals(0.15, mob.func_213322_ci().field_72448_b, 1e-9);
        game.tick(20);
        World world = game.server.getServerWorld();
        // Twenty more ticks carry the fist to the wall, and a single explosion record shows it
        // blew up once there.
        assertEquals(1, count(world.getParticles(), "explosion"), "the wall only, not each tick of its flight");
        assertEquals(Blocks.field_150350_a, world.func_180495_p(new BlockPos(0, 66, 20)).func_177230_c(), "the wall is broken");
        assertTrue(world.getChangedBlocks().containsValue(Blocks.field_150480_ab.func_176223_P()));
        // The player at the origin takes no harm from the blast at the wall.
        assertEquals(20, game.player().func_110143_aJ());
    }

    @Test
    void fistStuckInAWallNextToTheUserSparesHim() {
        TestGame game = Mera.game(this.dir);
        for (int y = 64; y < 70; y++) {
            game.run("setblock 0 " + y + " 3 stone");
        }
        game.use(HikenReworkAbility.INSTANCE);
        // The wall is only 3 blocks ahead, so the fist is stopped almost at once and explodes
        // beside the user, who still keeps 20 health.
        game.tick(25);
        assertEquals(1, count(game.server.getServerWorld().getParticles(), "explosion"), "the wall only");
        assertTrue(Mera.all(game, HikenFistProjectile.class).get(0).func_226281_cx_() < 3, "stuck at the wall");
        assertEquals(20, game.player().func_110143_aJ());
    }

    @Test
    void smallFistPassesWallsHitsForFiftyAndLeavesTerrain() {
        TestGame game = Mera.game(this.dir);
        HikenReworkAbility hiken = game.ability(HikenReworkAbility.INSTANCE);
        // The mode command switches Hiken to Small, which keeps the default icon.
        game.run("mode fruitreworks:hiken_rework");
        assertEquals("Hiken: Small", hiken.getDisplayName().getString());
        assertEquals(HikenReworkAbility.INSTANCE.getIcon(), hiken.getIcon());
        for (int y = 64; y < 70; y++) {
            // Walls at z = 3, 9 and 10 bracket the mob at z = 6.5, so the small fist must pass the
            // first wall to reach it.
            game.run("setblock 0 " + y + " 3 stone", "setblock 0 " + y + " 9 stone", "setblock 0 " + y + " 10 stone");
        }
        MobEntity mob = Mera.mob(game, 0.5, 6.5, false);
        game.use(HikenReworkAbility.INSTANCE);
        game.tick(21);
        // The small fist hits for 50: 100 - 50.
        assertEquals(50, mob.func_110143_aJ());
        game.tick(20);
        World world = game.server.getServerWorld();
        assertEquals(1, count(world.getParticles(), "explosion"), "inside the far wall at tick 3, not each tick");
        // No block turned to air and the near wall still stands, so the small fist breaks nothing,
        // though it does start fires.
        assertFalse(world.getChangedBlocks().containsValue(Blocks.field_150350_a.func_176223_P()));
        assertEquals(Blocks.field_150348_b, world.func_180495_p(new BlockPos(0, 68, 3)).func_177230_c());
        assertTrue(world.getChangedBlocks().containsValue(Blocks.field_150480_ab.func_176223_P()));
    }

    @Test
    void aFistTheTypeMakesInTheServerWorldTicksWithoutBlasting() {
        TestGame game = Mera.game(this.dir);
        World world = game.server.getServerWorld();
        // This fist is built straight from its entity type, with nothing setting a thrower, and
        // added to the world 70 high. Twelve ticks of flight make no explosion.
        HikenFistProjectile fist = ModEntities.HIKEN_FIST.get().create(world);
        fist.setPos(0.5, 70, 6.5);
        world.func_217376_c(fist);
        game.tick(12);
        assertEquals(0, count(world.getParticles(), "explosion"));
    }

    @Test
    void clientDrawsARedTrailAroundABurningFistOnly() {
        TestGame game = Mera.game(this.dir);
        game.use(HikenReworkAbility.INSTANCE);
        game.tick(20);
        List<String> client = game.server.getClientWorld().getParticles();
        // Dust with colour values 1.0, 0.27, 0.0 and size 1.0 appears in ten records in the client
        // world, beside six flame records from the fist's own trail.
        assertEquals(10, count(client, "minecraft:dust[1.0,0.27,0.0,1.0]"));
        assertEquals(6, count(client, "minecraft:flame"), "the fist's own trail on its client copy");
        // The trail is client-only, so the server world records no dust.
        assertEquals(0, count(game.server.getServerWorld().getParticles(), "minecraft:dust"));
        Mera.all(game, HikenFistProjectile.class).get(0).setFireTicks(0);
        // With the fist's fire put out and the earlier records dropped, one more tick draws no
        // dust, so the trail follows the burning state.
        client.clear();
        game.tick(1);
        assertEquals(0, count(client, "minecraft:dust"));
    }
}
