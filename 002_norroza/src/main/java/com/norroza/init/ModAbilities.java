/*
 * Collects the mod's ability cores into one deferred register under the fruitreworks namespace, so
 * each becomes a registry entry that the ability framework can look up by id. Each static field
 * pairs an id string with a supplier that returns the singleton INSTANCE held by the ability
 * class. The returned RegistryObject is the handle other code uses to reach that entry. Nothing is
 * actually registered while the fields initialise; register must be called with the mod event bus
 * so the entries are added when the registry event for ModRegistries.ABILITIES fires.
 */
package com.norroza.init;

import com.norroza.NorroZa;
import com.norroza.abilities.bomu.BombCoatingAbility;
import com.norroza.abilities.bomu.BombEnergyPassive;
import com.norroza.abilities.bomu.BombStepAbility;
import com.norroza.abilities.bomu.ExplosiveBodyCoatingAbility;
import com.norroza.abilities.bomu.ExplosivePunchReworkAbility;
import com.norroza.abilities.giraffe.GiraffeNeckStrikeAbility;
import com.norroza.abilities.hito.AnalystFormAbility;
import com.norroza.abilities.hito.BruteFormAbility;
import com.norroza.abilities.hito.HardeningAbility;
import com.norroza.abilities.hito.MartialFormAbility;
import com.norroza.abilities.hito.PerfectHumanPassive;
import com.norroza.abilities.hito.SprinterFormAbility;
import com.norroza.abilities.hito.StrainPassive;
import com.norroza.abilities.hito.TitanFormAbility;
import com.norroza.abilities.ice.IceAgeArcAbility;
import com.norroza.abilities.ice.IceAgeReworkAbility;
import com.norroza.abilities.ice.IceBallReworkAbility;
import com.norroza.abilities.ice.IceBlockPartisanReworkAbility;
import com.norroza.abilities.ice.IceBlockPheasantReworkAbility;
import com.norroza.abilities.ice.IceMeterPassive;
import com.norroza.abilities.ice.IceSaberReworkAbility;
import com.norroza.abilities.ice.IceTimeReworkAbility;
import com.norroza.abilities.leopard.ClawStrikeAbility;
import com.norroza.abilities.leopard.LeopardAwakeningHeavyAbility;
import com.norroza.abilities.leopard.LeopardAwakeningPassive;
import com.norroza.abilities.leopard.LeopardAwakeningWalkAbility;
import com.norroza.abilities.leopard.LeopardHeavyPointReworkAbility;
import com.norroza.abilities.leopard.LeopardWalkPointReworkAbility;
import com.norroza.abilities.mera.DaiEnkaiReworkAbility;
import com.norroza.abilities.mera.FlameMeterPassive;
import com.norroza.abilities.mera.HeatDashReworkAbility;
import com.norroza.abilities.mera.HibashiraReworkAbility;
import com.norroza.abilities.mera.HidarumaReworkAbility;
import com.norroza.abilities.mera.HiganReworkAbility;
import com.norroza.abilities.mera.HikenReworkAbility;
import com.norroza.abilities.mera.JujikaReworkAbility;
import com.norroza.abilities.mera.KyokaenReworkAbility;
import com.norroza.abilities.mera.MementoMoriPassive;
import com.norroza.abilities.phoenix.PhoenixHealingAuraPassive;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Holds only static fields and one static method, so loading the class, for example through a call
 * to register, is what runs the field initialisers that queue every entry below.
 */
public class ModAbilities {

	/**
	 * The namespace given here is the first half of every id below, so the ice meter becomes
	 * fruitreworks:ice_meter, and changing it renames every ability at once. The register rejects
	 * a second entry with a name it already holds, so each id string below must be unique within
	 * this register.
	 */
	public static final DeferredRegister<AbilityCore<?>> ABILITIES = DeferredRegister.create(ModRegistries.ABILITIES, "fruitreworks");
	
	// Meters
	public static final RegistryObject<AbilityCore<IceMeterPassive>> ICE_METER = ABILITIES.register("ice_meter",
			() -> IceMeterPassive.INSTANCE);

	/**
	 * Like every entry here, the supplier is lazy: it runs once during the registry event, and
	 * until then FLAME_METER.get() has no value to return, so any code that resolves these handles
	 * must run after registration.
	 */
	public static final RegistryObject<AbilityCore<FlameMeterPassive>> FLAME_METER = ABILITIES.register("flame_meter",
			() -> FlameMeterPassive.INSTANCE);

	/**
	 * The supplier returns the class's INSTANCE rather than building a new core, so
	 * MEMENTO_MORI.get() and MementoMoriPassive.INSTANCE are the same object and identity
	 * comparisons between them hold.
	 */
	public static final RegistryObject<AbilityCore<MementoMoriPassive>> MEMENTO_MORI = ABILITIES.register("memento_mori",
			() -> MementoMoriPassive.INSTANCE);

	// Mera Abilities Remodeled
	public static final RegistryObject<AbilityCore<HikenReworkAbility>> HIKEN_REWORK = ABILITIES.register("hiken_rework",
			() -> HikenReworkAbility.INSTANCE);

	/**
	 * The field name is only the Java handle; the registry knows this core solely by the string
	 * higan_rework, so renaming the field is harmless while changing the string changes the id
	 * that lookups use.
	 */
	public static final RegistryObject<AbilityCore<HiganReworkAbility>> HIGAN_REWORK = ABILITIES.register("higan_rework",
			() -> HiganReworkAbility.INSTANCE);

	/**
	 * The generic parameter names the concrete ability class, so callers can read
	 * HIDARUMA_REWORK.get() as an AbilityCore of that class without a cast, even though the
	 * register itself is typed to AbilityCore<?>.
	 */
	public static final RegistryObject<AbilityCore<HidarumaReworkAbility>> HIDARUMA_REWORK = ABILITIES.register("hidaruma_rework",
			() -> HidarumaReworkAbility.INSTANCE);

	public static final RegistryObject<AbilityCore<JujikaReworkAbility>> JUJIKA_REWORK = ABILITIES.register("jujika_rework",
			() -> JujikaReworkAbility.INSTANCE);

	public static final RegistryObject<AbilityCore<KyokaenReworkAbility>> KYOKAEN_REWORK = ABILITIES.register("kyokaen_rework",
			() -> KyokaenReworkAbility.INSTANCE);

	public static final RegistryObject<AbilityCore<HibashiraReworkAbility>> HIBASHIRA_REWORK = ABILITIES.register("hibashira_rework",
			() -> HibashiraReworkAbility.INSTANCE);

	public static final RegistryObject<AbilityCore<HeatDashReworkAbility>> HEAT_DASH_REWORK = ABILITIES.register("heat_dash_rework",
			() -> HeatDashReworkAbility.INSTANCE);

	/**
	 * The grouping into sets exists only in the comments and the declaration order; the register
	 * treats every entry alike, whatever group it sits in.
	 */
	public static final RegistryObject<AbilityCore<DaiEnkaiReworkAbility>> DAI_ENKAI_REWORK = ABILITIES.register("dai_enkai_rework",
			() -> DaiEnkaiReworkAbility.INSTANCE);

	// Ice Abilities Remodeled
	public static final RegistryObject<AbilityCore<IceBallReworkAbility>> ICE_BALL_REWORK = ABILITIES.register("ice_ball_rework",
			() -> IceBallReworkAbility.INSTANCE);

	/**
	 * The partisan and pheasant variants are two separate cores with their own ids and classes, so
	 * each is registered and looked up on its own.
	 */
	public static final RegistryObject<AbilityCore<IceBlockPartisanReworkAbility>> ICE_BLOCK_PARTISAN_REWORK = ABILITIES.register("ice_block_partisan_rework",
			() -> IceBlockPartisanReworkAbility.INSTANCE);

	public static final RegistryObject<AbilityCore<IceBlockPheasantReworkAbility>> ICE_BLOCK_PHEASANT_REWORK = ABILITIES.register("ice_block_pheasant_rework",
			() -> IceBlockPheasantReworkAbility.INSTANCE);

	public static final RegistryObject<AbilityCore<IceTimeReworkAbility>> ICE_TIME_REWORK = ABILITIES.register("ice_time_rework",
			() -> IceTimeReworkAbility.INSTANCE);

	public static final RegistryObject<AbilityCore<IceSaberReworkAbility>> ICE_SABER_REWORK = ABILITIES.register("ice_saber_rework",
			() -> IceSaberReworkAbility.INSTANCE);

	public static final RegistryObject<AbilityCore<IceAgeReworkAbility>> ICE_AGE_REWORK = ABILITIES.register("ice_age_rework",
			() -> IceAgeReworkAbility.INSTANCE);

	/**
	 * Sits next to ice_age_rework but has a different id and class, so both cores exist in the
	 * registry at the same time.
	 */
	public static final RegistryObject<AbilityCore<IceAgeArcAbility>> ICE_AGE_ARC = ABILITIES.register("ice_age_arc",
			() -> IceAgeArcAbility.INSTANCE);

	// ── Leopard ──────────────────────────────────────────────────────────────
	public static final RegistryObject<AbilityCore<LeopardHeavyPointReworkAbility>> LEOPARD_HEAVY_POINT_REWORK = ABILITIES.register(
			"leopard_heavy_point_rework", () -> LeopardHeavyPointReworkAbility.INSTANCE);

	public static final RegistryObject<AbilityCore<LeopardWalkPointReworkAbility>> LEOPARD_WALK_POINT_REWORK = ABILITIES.register(
			"leopard_walk_point_rework", () -> LeopardWalkPointReworkAbility.INSTANCE);

	/**
	 * The id matches the field name in lower case here, but nothing enforces that pairing; only
	 * the string passed to register counts.
	 */
	public static final RegistryObject<AbilityCore<LeopardAwakeningPassive>> LEOPARD_AWAKENING_PASSIVE = ABILITIES.register(
			"leopard_awakening_passive", () -> LeopardAwakeningPassive.INSTANCE);

	/**
	 * This id carries no leopard prefix, so its uniqueness depends on no other entry in this
	 * register also using claw_strike.
	 */
	public static final RegistryObject<AbilityCore<ClawStrikeAbility>> CLAW_STRIKE = ABILITIES.register(
			"claw_strike", () -> ClawStrikeAbility.INSTANCE);

	public static final RegistryObject<AbilityCore<LeopardAwakeningWalkAbility>> LEOPARD_AWAKENING_WALK = ABILITIES.register(
			"leopard_awakening_walk", () -> LeopardAwakeningWalkAbility.INSTANCE);

	public static final RegistryObject<AbilityCore<LeopardAwakeningHeavyAbility>> LEOPARD_AWAKENING_HEAVY = ABILITIES.register(
			"leopard_awakening_heavy", () -> LeopardAwakeningHeavyAbility.INSTANCE);

	// Phoenix
	public static final RegistryObject<AbilityCore<PhoenixHealingAuraPassive>> PHOENIX_HEALING_AURA = ABILITIES.register("phoenix_healing_aura",
			() -> PhoenixHealingAuraPassive.INSTANCE);

	// Hito Hito Abilities
	public static final RegistryObject<AbilityCore<PerfectHumanPassive>> PERFECT_HUMAN = ABILITIES.register("perfect_human",
			() -> PerfectHumanPassive.INSTANCE);
	/**
	 * Like the meter entries above, this is a passive core, yet it is registered in exactly the
	 * same way as the active abilities; the register makes no distinction between them.
	 */
	public static final RegistryObject<AbilityCore<StrainPassive>> STRAIN = ABILITIES.register("strain",
			() -> StrainPassive.INSTANCE);
	public static final RegistryObject<AbilityCore<AnalystFormAbility>> ANALYST_FORM = ABILITIES.register("analyst_form",
			() -> AnalystFormAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<SprinterFormAbility>> SPRINTER_FORM = ABILITIES.register("sprinter_form",
			() -> SprinterFormAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<BruteFormAbility>> BRUTE_FORM = ABILITIES.register("brute_form",
			() -> BruteFormAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<HardeningAbility>> HARDENING = ABILITIES.register("hardening",
			() -> HardeningAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<MartialFormAbility>> MARTIAL_FORM = ABILITIES.register("martial_form",
			() -> MartialFormAbility.INSTANCE);
	/**
	 * Several of these ids, such as brute_form, hardening and titan_form, reappear in the morph
	 * register; that is allowed because each register keeps its own set of names.
	 */
	public static final RegistryObject<AbilityCore<TitanFormAbility>> TITAN_FORM = ABILITIES.register("titan_form",
			() -> TitanFormAbility.INSTANCE);

	// Bomu Bomu Abilities
	public static final RegistryObject<AbilityCore<BombEnergyPassive>> BOMB_ENERGY = ABILITIES.register("bomb_energy",
			() -> BombEnergyPassive.INSTANCE);
	public static final RegistryObject<AbilityCore<ExplosivePunchReworkAbility>> EXPLOSIVE_PUNCH_REWORK = ABILITIES.register("explosive_punch_rework",
			() -> ExplosivePunchReworkAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<BombStepAbility>> BOMB_STEP = ABILITIES.register("bomb_step",
			() -> BombStepAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<BombCoatingAbility>> BOMB_COATING = ABILITIES.register("bomb_coating",
			() -> BombCoatingAbility.INSTANCE);
	/**
	 * Every supplier in this file returns a static INSTANCE, so that field must be set before the
	 * registry event runs, or the registry would receive whatever it holds at that moment.
	 */
	public static final RegistryObject<AbilityCore<ExplosiveBodyCoatingAbility>> EXPLOSIVE_BODY_COATING = ABILITIES.register("explosive_body_coating",
			() -> ExplosiveBodyCoatingAbility.INSTANCE);

	// Kirin (Giraffe)
	public static final RegistryObject<AbilityCore<GiraffeNeckStrikeAbility>> GIRAFFE_NECK_STRIKE = ABILITIES.register("giraffe_neck_strike",
			() -> GiraffeNeckStrikeAbility.INSTANCE);

	/**
	 * Must be called once with the mod event bus; a deferred register cannot be attached to more
	 * than one bus, and any entry added after the registry event has fired would not be
	 * registered.
	 */
	public static void register(IEventBus eventBus) {
		NorroZa.LOGGER.info("Registering Ice Rework abilities...");
		// This only attaches the register to the bus; the entries are added later, when the bus
		// fires the registry event, so the log line that follows marks the hookup rather than
		// completed registration.
		ABILITIES.register(eventBus);
		NorroZa.LOGGER.info("Ice Rework abilities registered successfully!");
	}
}
