/*
 * Makes morph abilities and three Hito forms exclusive. Before any ability with a morph component
 * is used, the Martial, Sprinter and Analyst forms are stopped if they are equipped and running.
 * The helper looks each form up among the entity's equipped abilities and ends its continuity for
 * that entity. Forms that are not equipped, or whose continuous component is missing or idle, are
 * left alone.
 */
package com.norroza.events;

import com.norroza.abilities.hito.AnalystFormAbility;
import com.norroza.abilities.hito.MartialFormAbility;
import com.norroza.abilities.hito.SprinterFormAbility;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

@Mod.EventBusSubscriber(modid = "fruitreworks")
public class HitoHitoFormsEvents {

    @SubscribeEvent
    public static void onAbilityUse(AbilityUseEvent.Pre event) {
        LivingEntity entity = event.getEntityLiving();
        IAbility usedAbility = event.getAbility();

        // Any morph ability from any fruit triggers this, while abilities without a morph
        // component pass through untouched.
        if (usedAbility.hasComponent(ModAbilityKeys.MORPH)) {
            IAbilityData abilityData = AbilityDataCapability.get(entity);
            // An entity without ability data has no forms to stop.
            if (abilityData == null) return;

            stopAbilityIfActive(entity, abilityData, MartialFormAbility.INSTANCE);
            stopAbilityIfActive(entity, abilityData, SprinterFormAbility.INSTANCE);
            stopAbilityIfActive(entity, abilityData, AnalystFormAbility.INSTANCE);
        }
    }

    /**
     * Runs in the Pre phase of the use event, so each form's continuity has ended by the time the
     * morph ability starts.
     */
    private static void stopAbilityIfActive(LivingEntity entity, IAbilityData abilityData, AbilityCore<?> abilityCore) {
        // A null result means the form is not equipped, and nothing is stopped.
        Ability ability = (Ability) abilityData.getEquippedAbility(abilityCore);
        if (ability != null) {
            ability.getComponent(ModAbilityKeys.CONTINUOUS).ifPresent(c -> {
                if (c.isContinuous()) {
                    c.stopContinuity(entity);
                }
            });
        }
    }
}
