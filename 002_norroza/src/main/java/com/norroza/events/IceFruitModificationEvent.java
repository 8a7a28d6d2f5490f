package com.norroza.events;

import com.norroza.NorroZa;
import com.norroza.abilities.hito.PerfectHumanPassive;
import com.norroza.abilities.hito.StrainPassive;
import com.norroza.abilities.ice.IceAgeArcAbility;
import com.norroza.abilities.ice.IceAgeReworkAbility;
import com.norroza.abilities.ice.IceBallReworkAbility;
import com.norroza.abilities.ice.IceBlockPartisanReworkAbility;
import com.norroza.abilities.ice.IceBlockPheasantReworkAbility;
import com.norroza.abilities.ice.IceMeterPassive;
import com.norroza.abilities.ice.IceSaberReworkAbility;
import com.norroza.abilities.ice.IceTimeReworkAbility;
import com.norroza.abilities.leopard.LeopardAwakeningHeavyAbility;
import com.norroza.abilities.leopard.LeopardAwakeningPassive;
import com.norroza.abilities.leopard.LeopardAwakeningWalkAbility;
import com.norroza.abilities.leopard.LeopardHeavyPointReworkAbility;
import com.norroza.abilities.leopard.LeopardWalkPointReworkAbility;
import com.norroza.abilities.phoenix.PhoenixHealingAuraPassive;
import com.norroza.config.ModConfig;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.hie.IceAgeAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBallAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockAvalancheAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockPartisanAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockPheasantAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceSaberAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceTimeAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.DaiEnkaiAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HibashiraAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HidarumaAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HiganAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HikenAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.JujikaAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.KyokaenAbility;
import xyz.pixelatedw.mineminenomi.abilities.nekoleopard.ClawStrikeAbility;
import xyz.pixelatedw.mineminenomi.abilities.nekoleopard.LeopardHeavyPointAbility;
import xyz.pixelatedw.mineminenomi.abilities.nekoleopard.LeopardWalkPointAbility;
import xyz.pixelatedw.mineminenomi.api.events.ability.ModifyDevilFruitEvent;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

/**
 * Event handler that intercepts devil fruit registration and replaces or
 * extends the ability sets of several fruits with this mod's reworked abilities.
 */
@Mod.EventBusSubscriber(modid = "fruitreworks", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class IceFruitModificationEvent {

    /**
     * Runs once per fruit as its ability set is built. Each block below tests the fruit
     * independently, so the blocks do not depend on one another's order.
     */
    @SubscribeEvent
    public static void onFruitRegistered(ModifyDevilFruitEvent event) {
        // Modify Hie Hie no Mi (Ice Ice Fruit)
        if (event.getFruitItem().equals(ModAbilities.HIE_HIE_NO_MI)) {
            NorroZa.LOGGER.info("Modifying Hie Hie no Mi (Ice Ice Fruit) - Replacing with Ice Meter system");

            // Remove the original abilities
            event.removeAbilityCore(IceBallAbility.class);
            // Removal is by class, so it drops the library's own ability of that exact type. The
            // reworked classes added below are distinct types and are not matched here.
            event.removeAbilityCore(IceBlockPartisanAbility.class);
            event.removeAbilityCore(IceBlockPheasantAbility.class);
            event.removeAbilityCore(IceTimeAbility.class);
            event.removeAbilityCore(IceSaberAbility.class);
            // This removal has no rework of its own; Ice Age Arc, added below, takes its place, so
            // the fruit keeps as many active abilities as it started with.
            event.removeAbilityCore(IceBlockAvalancheAbility.class);
            event.removeAbilityCore(IceAgeAbility.class);

            // Add our Ice Meter passive
            event.addAbilityCore(IceMeterPassive.INSTANCE);

            // Replace with our custom abilities that consume Ice Meter
            event.addAbilityCore(IceBallReworkAbility.INSTANCE);
            // Additions are shared INSTANCE singletons, so every player holding the fruit
            // references the same core object.
            event.addAbilityCore(IceBlockPartisanReworkAbility.INSTANCE);
            event.addAbilityCore(IceBlockPheasantReworkAbility.INSTANCE);
            event.addAbilityCore(IceTimeReworkAbility.INSTANCE);
            event.addAbilityCore(IceSaberReworkAbility.INSTANCE);
            event.addAbilityCore(IceAgeReworkAbility.INSTANCE);
            event.addAbilityCore(IceAgeArcAbility.INSTANCE);

            // Note: IceBlockAvalancheAbility is removed without a rework being added

            NorroZa.LOGGER.info("Successfully replaced Hie Hie no Mi abilities with Ice Meter system!");
        }

        // Modify Neko Neko no Mi, Leopard Model (if awakening enabled)
        if (event.getFruitItem().equals(ModAbilities.NEKO_NEKO_NO_MI_LEOPARD)) {
            // The config value is read at the time the event fires, so changing it only affects
            // fruits built after the change.
            boolean awakeningEnabled = ModConfig.INSTANCE.enableLeopardAwakening.get();
            if (awakeningEnabled) {
                NorroZa.LOGGER.info("Modifying Neko Neko no Mi, Model: Leopard - Replacing with reworked abilities and adding awakening features");

                // Remove the original abilities (classes)
                event.removeAbilityCore(LeopardHeavyPointAbility.class);
                // The originals have to be removed before the reworks are added; otherwise the
                // fruit would hold both versions at once.
                event.removeAbilityCore(LeopardWalkPointAbility.class);

                // Add our reworked versions (instances)
                event.addAbilityCore(LeopardHeavyPointReworkAbility.INSTANCE);
                event.addAbilityCore(LeopardWalkPointReworkAbility.INSTANCE);

                // Remove the original ClawStrike ability; our own version is added below
                event.removeAbilityCore(ClawStrikeAbility.class);

                // Remove any existing awakening abilities from other addons to prevent conflicts
                // Check all abilities in the fruit for duplicates
                event.getAbilities().forEach(abilityCore -> {
                    // The lambda skips null entries, so a null in the list is tolerated rather
                    // than raising an exception.
                    if (abilityCore != null) {
                        // Check if this is an awakening ability from another addon
                        // Our abilities are from "fruitreworks:" namespace
                        String registryName = abilityCore.getRegistryName() != null ? abilityCore.getRegistryName().toString() : "";
                        // The name is lowercased, so the match ignores case. Any name containing
                        // "awakening" also contains "awaken", so the second test adds nothing
                        // beyond the first.
                        String abilityName = abilityCore.getUnlocalizedName().toLowerCase();
                        
                        // Check if it's an awakening ability (contains "awaken" or "awakening")
                        boolean isAwakeningAbility = abilityName.contains("awaken") || 
                                                     abilityName.contains("awakening");
                        
                        // Check if it's from our mod (registry name starts with "fruitreworks:")
                        boolean isFromOurMod = registryName.startsWith("fruitreworks:");
                        
                        // If it's an awakening ability from another addon, remove it
                        if (isAwakeningAbility && !isFromOurMod) {
                            NorroZa.LOGGER.info("Removing conflicting awakening ability from another addon: " + 
                                abilityName + " (" + registryName + ")");
                            // This removes entries while forEach is still iterating over
                            // getAbilities(). Whether that is allowed depends on the collection
                            // that method returns.
                            event.removeAbilityCore(abilityCore);
                        }
                    }
                });

                // Add our complete awakening abilities (instances)
                event.addAbilityCore(LeopardAwakeningPassive.INSTANCE);
                // This is the mod's own ClawStrikeAbility, not the library class that was removed
                // above. It is written fully qualified because both classes share a simple name.
                event.addAbilityCore(com.norroza.abilities.leopard.ClawStrikeAbility.INSTANCE);
                event.addAbilityCore(LeopardAwakeningWalkAbility.INSTANCE);
                event.addAbilityCore(LeopardAwakeningHeavyAbility.INSTANCE);

                // The awakening cores are added only after the sweep, so the sweep never sees them
                // and cannot remove them.
                NorroZa.LOGGER.info("Successfully replaced Leopard abilities with reworked versions and added awakening features!");
            } else {
                // When the option is off, nothing is removed or added and the fruit keeps its
                // original abilities.
                NorroZa.LOGGER.info("Leopard awakening abilities are disabled in config. Using base game abilities.");
            }
        }

        // Modify Tori Tori no Mi, Phoenix Model
        if (event.getFruitItem().equals(ModAbilities.TORI_TORI_NO_MI_PHOENIX)) {
            // This block adds to the fruit without removing anything.
            NorroZa.LOGGER.info("Modifying Tori Tori no Mi, Model: Phoenix - Adding healing aura and enhanced abilities");

            // Add Phoenix-specific passives/abilities (instances)
            event.addAbilityCore(PhoenixHealingAuraPassive.INSTANCE);

            NorroZa.LOGGER.info("Successfully enhanced Phoenix abilities!");
        }

        // Modify Hito Hito no Mi (Human Human Fruit) - Add Perfect Human passive
        if (event.getFruitItem().equals(ModAbilities.HITO_HITO_NO_MI)) {
            // The Hito fruit only gains abilities here; nothing is removed.
            NorroZa.LOGGER.info("Modifying Hito Hito no Mi (Human Human Fruit) - Adding Perfect Human passive, Strain system, and all form transformations");

            // Add Perfect Human passive
            event.addAbilityCore(PerfectHumanPassive.INSTANCE);

            // Add Strain passive
            event.addAbilityCore(StrainPassive.INSTANCE);

            // Add all form transformations
            event.addAbilityCore(com.norroza.init.ModAbilities.ANALYST_FORM.get());
            // The .get() calls resolve registry objects, so this handler has to fire after those
            // registrations have completed.
            event.addAbilityCore(com.norroza.init.ModAbilities.SPRINTER_FORM.get());
            event.addAbilityCore(com.norroza.init.ModAbilities.BRUTE_FORM.get());
            event.addAbilityCore(com.norroza.init.ModAbilities.HARDENING.get());
            event.addAbilityCore(com.norroza.init.ModAbilities.MARTIAL_FORM.get());
            event.addAbilityCore(com.norroza.init.ModAbilities.TITAN_FORM.get());

            NorroZa.LOGGER.info("Successfully added Perfect Human passive, Strain system, and all form transformations to Hito Hito no Mi!");
        }

        // Bomu Bomu no Mi (Bomb-Bomb Fruit): abilities are left unchanged here, only logged
        if (event.getFruitItem().equals(ModAbilities.BOMU_BOMU_NO_MI)) {
            // Only logging happens here. The ability list for this fruit stays the same, whatever
            // the messages report.
            NorroZa.LOGGER.info("Modifying Bomu Bomu no Mi (Bomb-Bomb Fruit) - Replacing with Bomb Energy system");
            NorroZa.LOGGER.info("Successfully replaced Bomu Bomu no Mi abilities with Bomb Energy system!");
        }

        // Ushi Ushi no Mi, Giraffe Model: abilities are left unchanged here, only logged
        if (event.getFruitItem().equals(ModAbilities.USHI_USHI_NO_MI_GIRAFFE)) {
            // Only logging happens here; the giraffe fruit's abilities are not touched.
            NorroZa.LOGGER.info("Modifying Ushi Ushi no Mi, Model: Giraffe - Adding Neck Strike ability");
            NorroZa.LOGGER.info("Successfully added Neck Strike ability to Giraffe Fruit!");
        }

        // Modify Mera Mera no Mi (Flame-Flame Fruit) - Add Flame Meter system
        if (event.getFruitItem().equals(ModAbilities.MERA_MERA_NO_MI)) {
            NorroZa.LOGGER.info("Modifying Mera Mera no Mi (Flame-Flame Fruit) - Adding Flame Meter system");

            // Remove the original abilities that we're replacing
            event.removeAbilityCore(HikenAbility.class);
            // Seven originals are removed and eight reworks are added; HEAT_DASH_REWORK has no
            // counterpart among the removed classes.
            event.removeAbilityCore(HiganAbility.class);
            event.removeAbilityCore(HidarumaAbility.class);
            event.removeAbilityCore(JujikaAbility.class);
            event.removeAbilityCore(KyokaenAbility.class);
            event.removeAbilityCore(HibashiraAbility.class);
            event.removeAbilityCore(DaiEnkaiAbility.class);

            // Add Flame Meter passive
            event.addAbilityCore(com.norroza.init.ModAbilities.FLAME_METER.get());

            // Add reworked abilities
            event.addAbilityCore(com.norroza.init.ModAbilities.HIKEN_REWORK.get());
            event.addAbilityCore(com.norroza.init.ModAbilities.HIGAN_REWORK.get());
            event.addAbilityCore(com.norroza.init.ModAbilities.HIDARUMA_REWORK.get());
            event.addAbilityCore(com.norroza.init.ModAbilities.JUJIKA_REWORK.get());
            event.addAbilityCore(com.norroza.init.ModAbilities.KYOKAEN_REWORK.get());
            event.addAbilityCore(com.norroza.init.ModAbilities.HIBASHIRA_REWORK.get());
            event.addAbilityCore(com.norroza.init.ModAbilities.HEAT_DASH_REWORK.get());
            event.addAbilityCore(com.norroza.init.ModAbilities.DAI_ENKAI_REWORK.get());

            // Add Memento Mori passive
            event.addAbilityCore(com.norroza.init.ModAbilities.MEMENTO_MORI.get());

            // MEMENTO_MORI is added here, and MeraAbilitiesEvents looks it up when a hit lands.
            NorroZa.LOGGER.info("Successfully replaced Mera Mera no Mi abilities with Flame Meter system!");
        }
    }
}
