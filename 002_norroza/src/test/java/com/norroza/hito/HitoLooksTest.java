/*
 * Checks what Hito users and the players they hit look like: Analyst Form's ability icons, the
 * Martial Form headband layer, the swing count kept by MartialFormComboTracker, and the sizes, eye
 * height and textures of three morphs. Each test builds a new game in a JUnit temporary directory.
 * Rendering is read back as text lines, from game.run("render") or from RenderSystem.drawn().
 */
package com.norroza.hito;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.norroza.TestGame;
import com.norroza.abilities.hito.AnalystFormAbility;
import com.norroza.abilities.hito.BruteFormAbility;
import com.norroza.abilities.hito.HardeningAbility;
import com.norroza.abilities.hito.MartialFormAbility;
import com.norroza.abilities.hito.SprinterFormAbility;
import com.norroza.abilities.hito.TitanFormAbility;
import com.norroza.util.MartialFormComboTracker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.Pose;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

/** The Analyst icons, the Martial headband, the combo counter and the Hito morphs. */
public class HitoLooksTest {

    /**
     * Prefix of every icon blit line, so checking for it alone tells whether any icon was drawn at
     * all.
     */
    private static final String ICONS = "blit norroza:textures/abilities/";

    @TempDir
    Path dir;

    @Test
    void analystFormShowsTheIconsOfAbilitiesThatChangeStateForAHundredTicks() {
        HitoGame game = new HitoGame(this.dir);
        game.use(MartialFormAbility.INSTANCE);
        game.tick(1);
        // Martial Form alone draws no icon; the icons need Analyst Form on.
        assertFalse(game.run("render").contains(ICONS), "only Analyst Form sees them");
        game.use(AnalystFormAbility.INSTANCE);
        game.tick(1);
        String out = game.run("render");
        // Each active form's icon is 16x16, at the same y of -36, with the two 18 pixels apart at
        // x -17 and 1.
        assertTrue(out.contains(ICONS + "martial_form.png -17,-36 16x16"), out);
        assertTrue(out.contains(ICONS + "analyst_form.png 1,-36 16x16"), out);
        // With 1 + 99 = 100 ticks since the uses, no icon is drawn any more.
        game.tick(99);
        assertFalse(game.run("render").contains(ICONS));
    }

    @Test
    void analystFormHitsRevealTheTargetsAbilitiesOnlyWhileTheFormIsOn() {
        HitoGame game = new HitoGame(this.dir);
        // A separate client-side player acts as the target, with Sprinter Form equipped so there
        // is an icon to reveal.
        ClientPlayerEntity target = new ClientPlayerEntity(game.server.getClientWorld(), UUID.randomUUID(), "Target");
        AbilityDataCapability.get(target).equipAbility(target, SprinterFormAbility.INSTANCE);
        game.use(AnalystFormAbility.INSTANCE);
        game.tick(1);
        game.client().attack(target);
        assertTrue(render(target).contains(ICONS + "sprinter_form.png"));

        ClientPlayerEntity other = new ClientPlayerEntity(game.server.getClientWorld(), UUID.randomUUID(), "Other");
        AbilityDataCapability.get(other).equipAbility(other, SprinterFormAbility.INSTANCE);
        // This use turns Analyst Form off, so the hit lands while it is off. Turning the form back
        // on afterwards does not reveal that earlier hit.
        game.use(AnalystFormAbility.INSTANCE);
        game.tick(10);
        game.client().attack(other);
        game.use(AnalystFormAbility.INSTANCE);
        game.tick(1);
        assertFalse(render(other).contains(ICONS), "hit while the form was off");
    }

    /**
     * Clears the recorded draws, renders the player through the skin map's "default" renderer and
     * returns what was drawn, one entry per line.
     */
    private static String render(ClientPlayerEntity player) {
        RenderSystem.clearDrawn();
        Minecraft.func_71410_x().func_175598_ae().getSkinMap().get("default").render(player, new MatrixStack(),
                new IRenderTypeBuffer.Impl(), 15728880);
        return String.join("\n", RenderSystem.drawn());
    }

    @Test
    void theHeadbandIsDrawnOnlyWhileMartialFormIsOn() {
        HitoGame game = new HitoGame(this.dir);
        // The head and hat model parts both draw the same texture, in that order.
        String headband = "model head norroza:textures/layers/headhand_layer.png\nmodel hat norroza:textures/layers/headhand_layer.png";
        assertFalse(game.run("render").contains("headhand"));
        game.use(MartialFormAbility.INSTANCE);
        game.tick(1);
        assertTrue(game.run("render").contains(headband));
        game.use(MartialFormAbility.INSTANCE);
        game.tick(1);
        assertFalse(game.run("render").contains("headhand"));
    }

    @Test
    void theComboCountsSwingsOneTwoThreeThenOneAndRestartsAfterTheWindow() throws InterruptedException {
        // A game with no fruit eaten, so the count is checked without Martial Form being used.
        TestGame game = new TestGame(this.dir);
        MobEntity mob = game.mob(0.5, 64, 2);
        int[] counts = new int[5];
        for (int i = 0; i < 5; i++) {
            // The test waits 1.6 s of real time only before the fifth swing, and ticks run the
            // same way on every swing. Four quick swings give 1, 2, 3, then wrap to 1. After the
            // pause the count restarts at 1.
            if (i == 4) {
                Thread.sleep(1600);
            }
            game.player().attack(mob);
            // Seven ticks follow each swing, with update called after every tick, before the count
            // is read.
            for (int t = 0; t < 7; t++) {
                game.tick(1);
                MartialFormComboTracker.update(game.player());
            }
            counts[i] = MartialFormComboTracker.getComboCount(game.player());
        }
        assertArrayEquals(new int[] {1, 2, 3, 1, 1}, counts);
    }

    @Test
    void theHitoMorphsResizeThePlayerAndWearItsSkin() {
        HitoGame game = new HitoGame(this.dir);
        PlayerEntity player = game.player();
        MobEntity mob = game.mob(3, 64, 3);
        // For each morph: the ability, then the expected func_213311_cf, func_213302_cg, crouching
        // field_220316_b and eye height.
        Object[][] forms = {{BruteFormAbility.INSTANCE, 1.1F, 2.8F, 2.6F, 2.6}, {HardeningAbility.INSTANCE, 0.7F, 1.9F, 1.7F, 1.8},
            {TitanFormAbility.INSTANCE, 1.2F, 3.5F, 3.3F, 8.45}};
        for (Object[] form : forms) {
            AbilityCore<?> core = (AbilityCore<?>) form[0];
            game.use(core);
            MorphInfo morph = DevilFruitCapability.get(player).getCurrentMorph();
            assertEquals(form[1], player.func_213311_cf(), core.getName());
            assertEquals(form[2], player.func_213302_cg(), core.getName());
            assertEquals(form[3], morph.getSizes().get(Pose.CROUCHING).field_220316_b, core.getName());
            assertEquals((Double) form[4], player.getEyeHeight(), 1e-9, core.getName());
            assertEquals(core.getUnlocalizedName(), morph.getDisplayName());
            assertSame(ModAbilities.HITO_HITO_NO_MI, morph.getDevilFruit());
            // The texture depends on the viewer: the player's own client gets the plain skin,
            // while a mob gets the texture named after the morph's form.
            assertEquals(new ResourceLocation("minecraft:textures/entity/steve.png"), morph.getTexture(game.client()));
            assertEquals(new ResourceLocation("mineminenomi:textures/models/morphs/" + morph.getForm() + ".png"), morph.getTexture(mob));
            // A second use ends the morph, and func_213302_cg is back at 1.8 before the next form
            // is tried.
            game.use(core);
            assertEquals(1.8F, player.func_213302_cg());
        }
    }
}
