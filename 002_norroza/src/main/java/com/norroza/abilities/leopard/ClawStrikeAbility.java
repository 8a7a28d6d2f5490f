package com.norroza.abilities.leopard;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireMorphComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

/**
 * Claw Strike: readies the leopard's claws for a short time; the next melee hit tears into the
 * target for extra damage. Usable only in the Leopard Walk or Heavy Point morph.
 */
public class ClawStrikeAbility extends Ability {

	private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
			"norroza",
			"claw_strike",
			ImmutablePair.of("Bares the leopard's claws; the next strike on a target slashes it for extra damage.", null)
	);

	/**
	 * All values in ticks; the claws stay ready for 100 ticks (5 seconds) before the stance lapses.
	 */
	private static final float STANCE_TIME = 100F;
	/**
	 * Ticks. The cooldown begins only when the stance ends, never when it begins.
	 */
	private static final float COOLDOWN = 120F;
	private static final float CLAW_DAMAGE = 10F;

	private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/claw_strike.png");

	public static final AbilityCore<ClawStrikeAbility> INSTANCE = new AbilityCore.Builder<>("Claw Strike", AbilityCategory.DEVIL_FRUITS, ClawStrikeAbility::new)
			.addDescriptionLine(DESCRIPTION)
			.addDescriptionLine(AbilityDescriptionLine.NEW_LINE, RequireMorphComponent.getTooltip())
			.addAdvancedDescriptionLine(
					AbilityDescriptionLine.NEW_LINE,
					CooldownComponent.getTooltip(COOLDOWN),
					ContinuousComponent.getTooltip(STANCE_TIME),
					DealDamageComponent.getTooltip(CLAW_DAMAGE)
			)
			.setIcon(ICON_TEXTURE)
			.build();

	/**
	 * Continuity gets STANCE_TIME when triggered, so an unused stance lapses after 100 ticks; the
	 * end event then starts the cooldown.
	 */
	private final ContinuousComponent continuousComponent = new ContinuousComponent(this, true)
			.addEndEvent(this::endContinuityEvent);

	private final HitTriggerComponent hitTriggerComponent = new HitTriggerComponent(this)
			.addTryHitEvent(this::tryHitEvent)
			.addOnHitEvent(this::onHitEvent);

	private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);
	/**
	 * Either leopard morph meets the requirement: Walk Point or Heavy Point.
	 */
	private final RequireMorphComponent requireMorphComponent = new RequireMorphComponent(this, ModMorphs.LEOPARD_WALK.get(), ModMorphs.LEOPARD_HEAVY.get());

	public ClawStrikeAbility(AbilityCore<ClawStrikeAbility> core) {
		super(core);
		this.isNew = true;
		this.addComponents(this.continuousComponent, this.hitTriggerComponent, this.dealDamageComponent, this.requireMorphComponent);

		this.addUseEvent(this::useEvent);
	}

	/**
	 * A second use while the claws are ready puts them away, which also starts the cooldown. The
	 * cooldown is checked here, since this ability has no can-use check of its own.
	 */
	private void useEvent(LivingEntity entity, IAbility ability) {
		if (this.continuousComponent.isContinuous()) {
			this.continuousComponent.stopContinuity(entity);
		} else if (!this.cooldownComponent.isOnCooldown()) {
			// The stance duration is set only here. While the cooldown runs, a press does nothing.
			this.continuousComponent.triggerContinuity(entity, STANCE_TIME);
		}
	}

	private HitTriggerComponent.HitResult tryHitEvent(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability) {
		// Without the claws ready, PASS leaves the normal hit untouched.
		if (!this.continuousComponent.isContinuous())
			return HitTriggerComponent.HitResult.PASS;
		return HitTriggerComponent.HitResult.HIT;
	}

	/**
	 * The extra damage comes on top of the plain hit, which always proceeds; one hit spends the
	 * stance.
	 */
	private boolean onHitEvent(LivingEntity entity, LivingEntity target, ModDamageSource source, IAbility ability) {
		// A hit that comes after the stance has already ended deals no extra damage.
		if (!this.continuousComponent.isContinuous())
			return true;

		// CLAW_DAMAGE is dealt in addition to the plain hit, not in place of it.
		this.dealDamageComponent.hurtTarget(entity, target, CLAW_DAMAGE);
		// Stopping makes the stance single-use: the next hit finds no continuity and returns PASS.
		this.continuousComponent.stopContinuity(entity);
		return true;
	}

	/**
	 * Every way the stance ends (a landed strike, a second press or the time running out) starts
	 * the cooldown here.
	 */
	private void endContinuityEvent(LivingEntity entity, IAbility ability) {
		// Once started, useEvent refuses to ready the claws again until the cooldown has run out.
		this.cooldownComponent.startCooldown(entity, COOLDOWN);
	}
}
