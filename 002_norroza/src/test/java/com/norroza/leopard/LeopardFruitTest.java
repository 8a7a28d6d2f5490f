/*
 * Checks how the Leopard fruit's ability list is built at game start, with the awakening option in
 * the common config left on or set off. With it on, the fruit's base abilities are replaced by the
 * reworks. Abilities other add-ons appended stay in front, except an awakening one, which is
 * removed and logged. With it off, the list equals the base list and neither awakening ability can
 * be unlocked.
 */
package com.norroza.leopard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.norroza.LogCapture;
import com.norroza.TestGame;
import com.norroza.abilities.leopard.ClawStrikeAbility;
import com.norroza.abilities.leopard.LeopardAwakeningHeavyAbility;
import com.norroza.abilities.leopard.LeopardAwakeningPassive;
import com.norroza.abilities.leopard.LeopardAwakeningWalkAbility;
import com.norroza.abilities.leopard.LeopardHeavyPointReworkAbility;
import com.norroza.abilities.leopard.LeopardWalkPointReworkAbility;

import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

/** The Leopard fruit with the awakening option on and off. */
public class LeopardFruitTest {

    /**
     * A fresh directory per test keeps the config written in one test away from the others.
     */
    @TempDir
    Path dir;

    /**
     * Builds a core with the given display name and a factory that returns null, and registers it
     * under the id in the global ability registry, the way another add-on would add one.
     */
    private static AbilityCore<IAbility> foreign(String id, String name) {
        AbilityCore<IAbility> core = new AbilityCore.Builder<IAbility>(name, AbilityCategory.DEVIL_FRUITS, c -> null).build();
        ModRegistries.ABILITIES.register(new ResourceLocation(id), core);
        return core;
    }

    @Test
    void optionOnReworksTheFruitAndSweepsOtherAddonsAwakenings() {
        // Cores another add-on put on the fruit: only its "awaken" one is swept.
        AbilityCore<IAbility> awaken = foreign("otheraddon:leopard_awakening", "Leopard AWAKENING Form");
        AbilityCore<IAbility> roar = foreign("otheraddon:leopard_roar", "Leopard Roar");
        AbilityCore<IAbility> own = foreign("fruitreworks:awaken_echo", "Awaken Echo");
        // The base list is the fruit's shared static list. The cores added here are removed again
        // in finally, whatever the outcome, so other tests never see them.
        List<AbilityCore<?>> base = ModAbilities.NEKO_NEKO_NO_MI_LEOPARD.getBaseAbilities();
        base.addAll(Arrays.asList(awaken, roar, own));
        try (LogCapture log = new LogCapture()) {
            new TestGame(this.dir);
            // Roar and Echo survive ahead of the six reworks. The swept core's name appears in the
            // log lowercased, with spaces turned into underscores.
            assertEquals(Arrays.asList(roar, own, LeopardHeavyPointReworkAbility.INSTANCE, LeopardWalkPointReworkAbility.INSTANCE,
                    LeopardAwakeningPassive.INSTANCE, ClawStrikeAbility.INSTANCE, LeopardAwakeningWalkAbility.INSTANCE,
                    LeopardAwakeningHeavyAbility.INSTANCE), ModAbilities.NEKO_NEKO_NO_MI_LEOPARD.getAbilities());
            assertTrue(log.messages().contains("Removing conflicting awakening ability from another addon: "
                    + "leopard_awakening_form (otheraddon:leopard_awakening)"), log.messages().toString());
        } finally {
            base.removeAll(Arrays.asList(awaken, roar, own));
        }
    }

    @Test
    void optionOffLeavesTheFruitAndTheAwakeningLocked() throws Exception {
        // The config file must exist before TestGame is built, because the option is read as the
        // game starts.
        Files.createDirectories(this.dir.resolve("config"));
        Files.write(this.dir.resolve("config/fruitreworks-common.toml"), "[leopard]\nenableLeopardAwakening = false\n".getBytes("UTF-8"));
        try (LogCapture log = new LogCapture()) {
            TestGame game = new TestGame(this.dir);
            assertEquals(ModAbilities.NEKO_NEKO_NO_MI_LEOPARD.getBaseAbilities(), ModAbilities.NEKO_NEKO_NO_MI_LEOPARD.getAbilities());
            assertTrue(log.messages().contains("Leopard awakening abilities are disabled in config. Using base game abilities."));
            // Even with the fruit awakened and both point reworks given, neither awakening
            // unlocks.
            game.run("eat neko_neko_no_mi_model_leopard", "awaken", "give leopard_walk_point_rework", "give leopard_heavy_point_rework");
            assertFalse(LeopardAwakeningWalkAbility.INSTANCE.isUnlockable(game.player()));
            assertFalse(LeopardAwakeningHeavyAbility.INSTANCE.isUnlockable(game.player()));
        }
    }
}
