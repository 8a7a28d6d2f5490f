// Stand-in for Mine Mine no Mi (not the library's code): lets an ability change the damage its holder takes.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class DamageTakenComponent extends AbilityComponent<IAbility> {
    private final List<IDamageEvent> attackEvents = new ArrayList<>();
    private final List<IDamageEvent> hurtEvents = new ArrayList<>();

    public DamageTakenComponent(IAbility ability) {
        super(ability, ModAbilityKeys.DAMAGE_TAKEN);
    }

    @FunctionalInterface
    public interface IDamageEvent {
        float onDamage(LivingEntity entity, IAbility ability, DamageSource source, float damage);
    }

    public DamageTakenComponent addOnAttackEvent(IDamageEvent event) {
        this.attackEvents.add(event);
        return this;
    }

    public DamageTakenComponent addOnHurtEvent(IDamageEvent event) {
        this.hurtEvents.add(event);
        return this;
    }

    public float onAttack(LivingEntity entity, DamageSource source, float damage) {
        return this.run(this.attackEvents, entity, source, damage);
    }

    public float onHurt(LivingEntity entity, DamageSource source, float damage) {
        return this.run(this.hurtEvents, entity, source, damage);
    }

    private float run(List<IDamageEvent> events, LivingEntity entity, DamageSource source, float damage) {
        for (IDamageEvent event : new ArrayList<>(events)) {
            damage = event.onDamage(entity, this.getAbility(), source, damage);
        }
        return damage;
    }
}
