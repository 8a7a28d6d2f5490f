/*
 * Client-side hooks that feed ability icons to the Analyst Form render layer. When any ability is
 * equipped, its cooldown, charge and continuous components, whichever exist, get start and end
 * callbacks that hand the ability to the layer's addAbilityIcon. When a player who has Analyst
 * Form equipped and running attacks an entity, each equipped and passive ability of that target is
 * sent to the same method. The layer decides what to draw, and these handlers only supply it.
 */
package com.norroza.events;

import com.norroza.abilities.hito.AnalystFormAbility;
import com.norroza.renderers.layers.AnalystFormAbilityLayer;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.events.ability.EquipAbilityEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

@Mod.EventBusSubscriber(modid = "fruitreworks", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AnalystFormEvents {

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onEquipAbility(EquipAbilityEvent event) {
        // The same registration runs for every equipped ability, not just the Hito forms; an
        // ability that lacks one of the three components simply skips that block.
        IAbility ability = event.getAbility();
        ability.getComponent(ModAbilityKeys.COOLDOWN).ifPresent((comp) -> {
            comp.addStartEvent(AnalystFormAbilityLayer::addAbilityIcon);
            comp.addEndEvent(AnalystFormAbilityLayer::addAbilityIcon);
        });

        ability.getComponent(ModAbilityKeys.CHARGE).ifPresent((comp) -> {
            comp.addStartEvent(AnalystFormAbilityLayer::addAbilityIcon);
            comp.addEndEvent(AnalystFormAbilityLayer::addAbilityIcon);
        });
        
        ability.getComponent(ModAbilityKeys.CONTINUOUS).ifPresent((comp) -> {
            comp.addStartEvent(AnalystFormAbilityLayer::addAbilityIcon);
            comp.addEndEvent(AnalystFormAbilityLayer::addAbilityIcon);
        });
    }

    // When a player in Analyst Form attacks, adds icons for the target's equipped and passive abilities
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Returns on the server copy of the event, so icons are only added on the client.
        if (!event.getEntityLiving().field_70170_p.field_72995_K) return;

        LivingEntity target = event.getEntityLiving();

        // Uses the true source of the damage, so an arrow fired by a player counts as that
        // player's attack, while mob or environmental damage returns here.
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) return;

        PlayerEntity attacker = (PlayerEntity) event.getSource().func_76346_g();
        
        IAbilityData abilityData = AbilityDataCapability.get(attacker);
        if (abilityData == null) return;
        
        // Analyst Form must be equipped as well as active; equipping alone does nothing.
        Ability analystForm = abilityData.getEquippedAbility(AnalystFormAbility.INSTANCE);
        if (analystForm == null) return;

        // The form has no morph: it is active while its own continuity runs. Both equipped and
        // passive abilities of the target are shown; a target without ability data adds no icons.
        if (analystForm.isContinuous()) {
            IAbilityData targetAbilityData = AbilityDataCapability.get(target);

            if (targetAbilityData != null) {
                for (IAbility ability : targetAbilityData.getEquippedAbilities()) {
                    AnalystFormAbilityLayer.addAbilityIcon(target, ability);
                }

                for (IAbility ability : targetAbilityData.getPassiveAbilities()) {
                    AnalystFormAbilityLayer.addAbilityIcon(target, ability);
                }
            }
            return;
        }
    }
}
