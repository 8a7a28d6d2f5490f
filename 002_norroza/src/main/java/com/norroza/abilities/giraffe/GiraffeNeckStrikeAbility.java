/*
 * Turns a giraffe ability on and off. Each use flips a continuous state, and while that state is
 * on, a stats component adds 5 to two reach-related attributes. The constructor builds the
 * continuous, stats and morph-requirement components, registers them, and then adds the use event.
 * The stats predicate and the use handler both read the same continuous flag, so the modifiers
 * follow the toggle with no separate bookkeeping.
 */
package com.norroza.abilities.giraffe;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.common.ForgeMod;

import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireMorphComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.AttributeHelper;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

public class GiraffeNeckStrikeAbility extends Ability {

    /**
     * Registered under the norroza namespace with the key giraffe_neck_strike; the builder below
     * uses it as the first tooltip line, ahead of the morph requirement.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "giraffe_neck_strike",
        Pair.of("Toggle ability that extends your head and neck for powerful strikes. Replaces punch attacks with devastating neck strikes at extended range.", null));

    /**
     * Shared core for the ability; the constructor reference is how each instance is made, and
     * each instance receives this same core.
     */
    public static final AbilityCore<GiraffeNeckStrikeAbility> INSTANCE = new AbilityCore.Builder<>("Giraffe Neck Strike", 
            AbilityCategory.DEVIL_FRUITS, GiraffeNeckStrikeAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addDescriptionLine(AbilityDescriptionLine.NEW_LINE, RequireMorphComponent.getTooltip())
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(10), 
                    ContinuousComponent.getTooltip(), ChangeStatsComponent.getTooltip())
            .build();

    /**
     * Both modifiers are flat ADDITION of 5, so an attribute at 3 reads 8 while the toggle is on.
     */
    private static final AbilityAttributeModifier ATTACK_RANGE_MODIFIER = new AbilityAttributeModifier(AttributeHelper.MORPH_ATTACK_REACH_UUID, INSTANCE,
            "Giraffe Neck Strike Range Modifier", 5D, AttributeModifier.Operation.ADDITION);

    private static final AbilityAttributeModifier REACH_DISTANCE_MODIFIER = new AbilityAttributeModifier(AttributeHelper.MORPH_ATTACK_REACH_UUID, INSTANCE,
            "Giraffe Neck Strike Reach Modifier", 5D, AttributeModifier.Operation.ADDITION);

    protected final ContinuousComponent continuousComponent;
    protected final ChangeStatsComponent statsComponent;
    private final RequireMorphComponent requireMorphComponent;

    public GiraffeNeckStrikeAbility(AbilityCore<GiraffeNeckStrikeAbility> core) {
        super(core);

        this.continuousComponent = new ContinuousComponent(this);
        this.statsComponent = new ChangeStatsComponent(this);
        // Ties usability to the GIRAFFE_HEAVY and GIRAFFE_WALK morphs from the library's ModMorphs
        // registry.
        this.requireMorphComponent = new RequireMorphComponent(this, ModMorphs.GIRAFFE_HEAVY.get(), ModMorphs.GIRAFFE_WALK.get());

        this.addComponents(this.continuousComponent, this.statsComponent, this.requireMorphComponent);

        this.isNew = true;

        // Ignores its entity argument and reads only this instance's continuous flag, so both
        // modifiers are gated on the toggle state.
        Predicate<LivingEntity> isActive = (entity) -> this.continuousComponent.isContinuous();

        this.statsComponent.addAttributeModifier(ModAttributes.ATTACK_RANGE, ATTACK_RANGE_MODIFIER, isActive);
        this.statsComponent.addAttributeModifier(ForgeMod.REACH_DISTANCE, REACH_DISTANCE_MODIFIER, isActive);

        this.addUseEvent(this::onUseEvent);
    }

    /**
     * A use while continuous stops the state. Otherwise the use starts it, passing -1 as the
     * duration argument, so on/off comes entirely from successive uses.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
        } else {
            this.continuousComponent.triggerContinuity(entity, -1);
        }
    }
}
