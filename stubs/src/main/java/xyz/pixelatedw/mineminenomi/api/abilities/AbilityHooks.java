// Stand-in for Mine Mine no Mi (not the library's code): Forge listeners that tick abilities and route hits, damage and eating to them.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.item.Food;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class AbilityHooks {
    public static void register(IEventBus forgeBus) {
        forgeBus.addListener(LivingEvent.LivingUpdateEvent.class, AbilityHooks::onLivingUpdate);
        forgeBus.addListener(AttackEntityEvent.class, AbilityHooks::onAttackEntity);
        forgeBus.addListener(LivingHurtEvent.class, AbilityHooks::onLivingHurt);
        forgeBus.addListener(LivingEntityUseItemEvent.Finish.class, AbilityHooks::onFinishUsing);
    }

    static List<IAbility> abilitiesOf(LivingEntity entity) {
        IAbilityData data = entity == null ? null : AbilityDataCapability.get(entity);
        return data == null ? new ArrayList<>() : new ArrayList<>(data.getAllAbilities());
    }

    // Passives tick on both sides, every other ability only in the server world.
    private static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        LivingEntity entity = event.getEntityLiving();
        boolean client = entity.field_70170_p.field_72995_K;
        for (IAbility ability : abilitiesOf(entity)) {
            if (!client || ability instanceof PassiveAbility2) {
                ability.tick(entity);
            }
        }
    }

    private static void onAttackEntity(AttackEntityEvent event) {
        LivingEntity attacker = event.getPlayer();
        if (attacker.field_70170_p.field_72995_K || !(event.getTarget() instanceof LivingEntity)) {
            return;
        }
        LivingEntity target = (LivingEntity) event.getTarget();
        for (IAbility ability : abilitiesOf(attacker)) {
            if (ability instanceof PunchAbility2) {
                ((PunchAbility2) ability).punch(attacker, target);
            }
            ability.getComponent(ModAbilityKeys.HIT_TRIGGER).ifPresent(c ->
                    c.onHit(attacker, target, ModDamageSource.causeAbilityDamage(attacker, ability.getCore())));
        }
    }

    // A player's melee adds the attacker's punch damage; the victim's damage-taken events may change the amount (<= 0 cancels).
    private static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntityLiving();
        DamageSource source = event.getSource();
        float amount = event.getAmount();
        if ("player".equals(source.func_76355_l()) && source.func_76346_g() instanceof LivingEntity) {
            amount += (float) ((LivingEntity) source.func_76346_g()).getAttribute(ModAttributes.PUNCH_DAMAGE.get()).getValue();
        }
        for (IAbility ability : abilitiesOf(victim)) {
            final float before = amount;
            amount = ability.getComponent(ModAbilityKeys.DAMAGE_TAKEN)
                    .map(c -> c.onHurt(victim, source, c.onAttack(victim, source, before))).orElse(before);
        }
        event.setAmount(amount);
        if (amount <= 0) {
            event.setCanceled(true);
        }
    }

    private static void onFinishUsing(LivingEntityUseItemEvent.Finish event) {
        LivingEntity entity = event.getEntityLiving();
        if (entity.field_70170_p.field_72995_K || event.getItem() == null) {
            return;
        }
        Food food = event.getItem().func_77973_b().func_219967_s();
        if (food == null) {
            return;
        }
        for (IAbility ability : abilitiesOf(entity)) {
            ability.getComponent(ModAbilityKeys.CONSUMPTION).ifPresent(c -> c.consume(entity, food.func_221466_a(), food.func_221469_b()));
        }
    }
}
