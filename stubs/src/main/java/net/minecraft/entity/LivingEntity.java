// Stand-in for Minecraft (not the game's code): an entity with health, attributes, effects, swing and the hurt pipeline.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import xyz.pixelatedw.mineminenomi.api.events.WyLivingAttackEvent;

public abstract class LivingEntity extends Entity {
    private static final int SWING_DURATION = 6;

    public float field_70733_aJ;

    private final Map<Attribute, ModifiableAttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Effect, EffectInstance> effects = new LinkedHashMap<>();
    private final Random random = new Random();
    private float health;
    private boolean sleeping;
    private boolean swinging;
    private int swingTime;

    public LivingEntity(EntityType<?> type, World world) {
        super(type, world);
        this.health = func_110138_aP();
    }

    // ---- attributes ----

    public ModifiableAttributeInstance getAttribute(Attribute attribute) {
        ModifiableAttributeInstance instance = attributes.get(attribute);
        if (instance == null) {
            instance = new ModifiableAttributeInstance(attribute);
            attributes.put(attribute, instance);
        }
        return instance;
    }

    public Map<Attribute, ModifiableAttributeInstance> getAttributeMap() {
        return attributes;
    }

    // ---- health ----

    public float func_110143_aJ() {
        return health;
    }

    public float func_110138_aP() {
        return (float) getAttribute(Attributes.field_233818_a_).getValue();
    }

    public void setHealth(float value) {
        this.health = Math.max(0.0F, Math.min(value, func_110138_aP()));
    }

    public void func_70691_i(float amount) {
        if (health > 0.0F) {
            setHealth(health + amount);
        }
    }

    @Override
    public boolean func_70089_S() {
        return !isRemoved() && health > 0.0F;
    }

    /** Hurt pipeline: attack event, then (server only) hurt event, damage event, health loss, death. */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // The game also applies a hurt cooldown, armor, resistance and absorption and knocks the
        // entity back; here the amount left after the events comes straight off health.
        if (!func_70089_S()) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new WyLivingAttackEvent(this, source, amount))) {
            return false;
        }
        if (field_70170_p.field_72995_K) {
            return false;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0.0F) {
            return false;
        }
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() <= 0.0F) {
            return false;
        }
        setHealth(health - damage.getAmount());
        if (health <= 0.0F) {
            die(source);
        }
        return true;
    }

    /** Death: non-player entities leave the world (players stay until the host respawns them). */
    protected void die(DamageSource source) {
        // Removal is instant here, while the game posts a death event, drops loot and removes the
        // entity only after its death animation.
        remove();
    }

    @Override
    protected void onLanded(float fallDistance) {
        if (fallDistance > 3.0F) {
            // The game rounds this amount up and lowers it for Jump Boost; here it stays
            // unrounded, so a 4.5 fall deals 1.5 rather than 2.
            func_70097_a(DamageSource.field_76379_h, fallDistance - 3.0F);
        }
    }

    // ---- effects ----

    public boolean func_195064_c(EffectInstance instance) {
        effects.put(instance.func_188419_a(), instance);
        return true;
    }

    public boolean hasEffect(Effect effect) {
        return effects.containsKey(effect);
    }

    public EffectInstance getEffect(Effect effect) {
        return effects.get(effect);
    }

    public Collection<EffectInstance> getActiveEffects() {
        return new ArrayList<>(effects.values());
    }

    public void removeEffect(Effect effect) {
        effects.remove(effect);
    }

    // ---- swing, sleep, random ----

    public void swing() {
        if (!swinging || swingTime >= SWING_DURATION / 2) {
            swinging = true;
            swingTime = 0;
        }
    }

    public boolean func_70608_bn() {
        return sleeping;
    }

    public void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
    }

    public Random func_70681_au() {
        return random;
    }

    // ---- ticking ----

    @Override
    public void tick() {
        super.tick();
        if (health > func_110138_aP()) {
            health = func_110138_aP();
        }
        Iterator<EffectInstance> it = effects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tickDown()) {
                it.remove();
            }
        }
        if (swinging) {
            swingTime++;
            if (swingTime >= SWING_DURATION) {
                swingTime = 0;
                swinging = false;
            }
        }
        field_70733_aJ = swingTime / (float) SWING_DURATION;
        // Posted last with its result ignored, while Forge posts this before the tick and a
        // canceled event skips the whole tick.
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(this));
    }
}
