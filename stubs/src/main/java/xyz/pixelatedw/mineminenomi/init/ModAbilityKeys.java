// Stand-in for Mine Mine no Mi (not the library's code): the keys ability components are stored under.
package xyz.pixelatedw.mineminenomi.init;

import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ConsumptionComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.GaugeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTriggerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RepeaterComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireMorphComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;

public class ModAbilityKeys {
    public static final AbilityComponentKey<MorphComponent> MORPH = new AbilityComponentKey<>("morph");
    public static final AbilityComponentKey<ContinuousComponent> CONTINUOUS = new AbilityComponentKey<>("continuous");
    public static final AbilityComponentKey<ChangeStatsComponent> CHANGE_STATS = new AbilityComponentKey<>("change_stats");
    public static final AbilityComponentKey<CooldownComponent> COOLDOWN = new AbilityComponentKey<>("cooldown");
    public static final AbilityComponentKey<ChargeComponent> CHARGE = new AbilityComponentKey<>("charge");
    public static final AbilityComponentKey<RepeaterComponent> REPEATER = new AbilityComponentKey<>("repeater");
    public static final AbilityComponentKey<ProjectileComponent> PROJECTILE = new AbilityComponentKey<>("projectile");
    public static final AbilityComponentKey<HitTrackerComponent> HIT_TRACKER = new AbilityComponentKey<>("hit_tracker");
    public static final AbilityComponentKey<RangeComponent> RANGE = new AbilityComponentKey<>("range");
    public static final AbilityComponentKey<DealDamageComponent> DEAL_DAMAGE = new AbilityComponentKey<>("deal_damage");
    public static final AbilityComponentKey<HitTriggerComponent> HIT_TRIGGER = new AbilityComponentKey<>("hit_trigger");
    public static final AbilityComponentKey<DamageTakenComponent> DAMAGE_TAKEN = new AbilityComponentKey<>("damage_taken");
    public static final AbilityComponentKey<AltModeComponent<?>> ALT_MODE = new AbilityComponentKey<>("alt_mode");
    public static final AbilityComponentKey<AnimationComponent> ANIMATION = new AbilityComponentKey<>("animation");
    public static final AbilityComponentKey<SkinOverlayComponent> SKIN_OVERLAY = new AbilityComponentKey<>("skin_overlay");
    public static final AbilityComponentKey<GaugeComponent> GAUGE = new AbilityComponentKey<>("gauge");
    public static final AbilityComponentKey<ConsumptionComponent> CONSUMPTION = new AbilityComponentKey<>("consumption");
    public static final AbilityComponentKey<RequireMorphComponent> REQUIRE_MORPH = new AbilityComponentKey<>("require_morph");
}
