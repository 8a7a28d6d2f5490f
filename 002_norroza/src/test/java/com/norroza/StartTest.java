/*
 * Starts the mod in a test game built on a fresh temporary directory and checks the results. The
 * checks cover the mod's log lines, its registries and its config file, along with a short run of
 * start commands. A separate check confirms that the main mod class loads and initialises when no
 * client classes can be found.
 */
package com.norroza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.abilities.ice.IceBallReworkAbility;
import com.norroza.config.ModConfig;
import com.norroza.entities.projectiles.mera.HikenFistProjectile;
import com.norroza.init.ModAbilities;
import com.norroza.init.ModEntities;
import com.norroza.init.ModMorphs;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.ModRegistries;

/** The game loads the mod, its config and its registries; the start command's first steps. */
public class StartTest {

    /**
     * Registry paths under the mod's id; each one must resolve to a registered ability once the
     * game has started.
     */
    private static final List<String> ABILITY_IDS = Arrays.asList("ice_meter", "flame_meter", "memento_mori",
            "hiken_rework", "higan_rework", "hidaruma_rework", "jujika_rework", "kyokaen_rework", "hibashira_rework",
            "heat_dash_rework", "dai_enkai_rework", "ice_ball_rework", "ice_block_partisan_rework",
            "ice_block_pheasant_rework", "ice_time_rework", "ice_saber_rework", "ice_age_rework", "ice_age_arc",
            "leopard_heavy_point_rework", "leopard_walk_point_rework", "leopard_awakening_passive", "claw_strike",
            "leopard_awakening_walk", "leopard_awakening_heavy", "phoenix_healing_aura", "perfect_human", "strain",
            "analyst_form", "sprinter_form", "brute_form", "hardening", "martial_form", "titan_form", "bomb_energy",
            "explosive_punch_rework", "bomb_step", "bomb_coating", "explosive_body_coating", "giraffe_neck_strike");

    /**
     * JUnit gives each test its own empty directory, so config files written by one test never
     * reach another.
     */
    @TempDir
    Path dir;

    @Test
    void loadingConstructsTheModAndLogsItsSteps() {
        // The capture is opened before the game is built so that the construction logs are caught,
        // and the try block detaches it even when an assertion fails.
        try (LogCapture log = new LogCapture()) {
            TestGame game = new TestGame(this.dir);
            assertTrue(game.server.getLoader().getModInstance() instanceof NorroZa);
            List<String> lines = log.messages();
            // The first message must be the init line; the later checks only compare positions:
            // abilities are registered before entities, and common setup ends before client setup.
            assertEquals("Initializing Ice Ice Fruit Rework mod...", lines.get(0));
            assertTrue(lines.indexOf("Registering Ice Rework abilities...") < lines.indexOf("Registering Ice Rework entities..."));
            assertTrue(lines.contains("Mine Mine No Mi mod detected, Ice abilities will have full functionality"));
            assertTrue(lines.indexOf("Ice Rework setup complete") < lines.indexOf("Ice Rework client setup complete"));
        }
    }

    @Test
    void theModClassLoadsOnADedicatedServerWithoutClientClasses() throws Exception {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        // A null parent leaves only the bootstrap loader above this one, so every class, including
        // the mod's, is loaded fresh here instead of being shared with the test's loader.
        try (URLClassLoader server = new URLClassLoader(urls.toArray(new URL[0]), null) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                // Refusing the client package means that any client type the mod class needs while
                // loading fails the test.
                if (name.startsWith("net.minecraft.client.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.findClass(name);
            }
        }) {
            // The true flag runs the static initialisers as well, so static code that reaches
            // client classes is caught too.
            assertEquals(NorroZa.class.getName(), Class.forName(NorroZa.class.getName(), true, server).getName());
        }
    }

    @Test
    void registriesHoldEveryAbilityMorphAndTheFistEntity() {
        // Building the game fills the registries; the game object itself is not needed afterwards.
        new TestGame(this.dir);
        for (String id : ABILITY_IDS) {
            assertNotNull(ModRegistries.ABILITIES.getValue(new ResourceLocation(NorroZa.MOD_ID, id)), id);
        }
        // The registry object must hand back the very same core as the static INSTANCE field, not
        // a second copy.
        assertSame(IceBallReworkAbility.INSTANCE, ModAbilities.ICE_BALL_REWORK.get());
        assertEquals("fruitreworks:ice_ball_rework", IceBallReworkAbility.INSTANCE.getRegistryName().toString());
        assertEquals("fruitreworks:brute_form", ModMorphs.BRUTE_FORM.get().getRegistryName().toString());
        assertEquals("fruitreworks:hardening", ModMorphs.HARDENING.get().getRegistryName().toString());
        assertEquals("fruitreworks:titan_form", ModMorphs.TITAN_FORM.get().getRegistryName().toString());
        assertSame(ModEntities.HIKEN_FIST.get(), ForgeRegistries.ENTITIES.getValue(new ResourceLocation("fruitreworks:hiken_fist")));
        assertEquals(5.0F, ModEntities.HIKEN_FIST.get().getWidth());
        // The entity type needs a world to create an instance, so a second game supplies one.
        assertTrue(ModEntities.HIKEN_FIST.get().create(new TestGame(this.dir).server.getServerWorld()) instanceof HikenFistProjectile);
    }

    @Test
    void configIsWrittenWithItsDefaultAndReadBack() throws Exception {
        new TestGame(this.dir);
        // The common config is written under config/ inside the game directory, using the mod's
        // id.
        Path file = this.dir.resolve("config/fruitreworks-common.toml");
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        assertTrue(text.contains("[leopard]") && text.contains("enableLeopardAwakening = true"), text);
        assertTrue(ModConfig.INSTANCE.enableLeopardAwakening.get());

        // Every "= true" in the file turns false, and the next game must read the new value back
        // from disk.
        Files.write(file, text.replace("= true", "= false").getBytes(StandardCharsets.UTF_8));
        new TestGame(this.dir);
        assertEquals(Boolean.FALSE, ModConfig.INSTANCE.enableLeopardAwakening.get());
    }

    @Test
    void startCommandsEatUseAndShowStatus() {
        TestGame game = new TestGame(this.dir);
        // Each command runs in order against one game, and the combined output is checked
        // afterwards.
        String out = game.run("eat hie_hie_no_mi", "use fruitreworks:ice_ball_rework", "status");
        assertTrue(out.contains("fruitreworks:ice_ball_rework (ready)"), out);
        // After one use the ice meter reads 15 below its maximum of 150.
        assertTrue(out.contains("ice meter 135.0/150.0"), out);
        assertTrue(out.contains("IceBallProjectile"), out);
    }
}
