/*
 * Gives a regeneration pulse and a fear aura, run only on the server and only while the user is in
 * the Leopard Walk morph. The callback is registered as the passive's per-tick event. It uses the
 * entity's tick counter as a clock: every 40 ticks it heals, and every 100 ticks it debuffs living
 * non-friendly entities within 8 blocks.
 */
package com.norroza.abilities.leopard;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireMorphComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class LeopardAwakeningPassive extends PassiveAbility2 {

	private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
			"norroza",
			"leopard_awakening_passive",
			ImmutablePair.of("While in Leopard Walk Point form, grants passive regeneration and fear aura to nearby enemies.", null)
	);

	private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/leopard_awakening_passive.png");

	/**
	 * Builds the passive core through the constructor reference. The morph requirement line is
	 * appended to the tooltip below the description.
	 */
	public static final AbilityCore<LeopardAwakeningPassive> INSTANCE = new AbilityCore.Builder<LeopardAwakeningPassive>("Leopard Awakening Passives", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, LeopardAwakeningPassive::new)
			.addDescriptionLine(DESCRIPTION)
			.addDescriptionLine(AbilityDescriptionLine.NEW_LINE, RequireMorphComponent.getTooltip())
			.setIcon(ICON_TEXTURE)
			.build();

	/**
	 * This component is both registered as an ability component and queried directly in
	 * duringPassive, so the morph check gates both effects.
	 */
	private final RequireMorphComponent requireMorphComponent = new RequireMorphComponent(this, ModMorphs.LEOPARD_WALK.get());

	public LeopardAwakeningPassive(AbilityCore<LeopardAwakeningPassive> core) {
		super(core);
		this.addComponents(this.requireMorphComponent);
		this.addDuringPassiveEvent(this::duringPassive);
	}

	private void duringPassive(LivingEntity entity) {
		// Returns on the client world, so the heal and the effects are only applied on the server.
		if (entity.field_70170_p.field_72995_K)
			return;

		// Outside the morph the passive keeps ticking but does nothing.
		if (!this.requireMorphComponent.checkRequirements(entity))
			return;

		// Passive regeneration (1 HP every 2 seconds)
		if (entity.field_70173_aa % 40 == 0 && entity.func_110143_aJ() < entity.func_110138_aP()) {
			// The health check skips full-health users. Tick 80 heals a damaged user; ticks 81
			// through 119 do not.
			entity.func_70691_i(1.0F);
		}

		// Fear aura - apply slowness and weakness to nearby enemies every 5 seconds
		if (entity.field_70173_aa % 100 == 0) {
			// Collects living entities in an 8-block radius around the user's position, with no
			// extra filter passed.
			List<LivingEntity> nearby = WyHelper.getNearbyLiving(entity.func_213303_ch(), entity.field_70170_p, 8.0,
					null);

			// The user is removed so the aura never debuffs its own caster.
			nearby.remove(entity);

			for (LivingEntity target : nearby) {
				// Dead entities and those matching the user's friendly-faction predicate are
				// skipped.
				if (target.func_70089_S() && !ModEntityPredicates.getFriendlyFactions(entity).test(target)) {
					// Each effect lasts 60 ticks, shorter than the 100-tick pulse. A pulse at tick
					// 100 lasts until tick 160, and nothing is reapplied until tick 200.
					target.func_195064_c(new EffectInstance(Effects.field_76421_d, 60, 0));
					target.func_195064_c(new EffectInstance(Effects.field_76437_t, 60, 0));
				}
			}
		}
	}
}
