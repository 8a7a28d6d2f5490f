// Stand-in for Minecraft (not the game's code): a player: named living entity with melee attack.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;

public abstract class PlayerEntity extends LivingEntity {
    private final String name;

    public PlayerEntity(World world, UUID uuid, String name) {
        super(null, world);
        this.name = name;
        setUUID(uuid);
        setSize(0.6F, 1.8F);
        getAttribute(Attributes.field_233821_d_).setBaseValue(0.1D);
    }

    public String getPlayerName() {
        return name;
    }

    /** Eye at 90% of the height (1.62 for the normal 1.8 player), or the current morph's eye height. */
    @Override
    public double getEyeHeight() {
        MorphInfo morph = DevilFruitCapability.get(this).getCurrentMorph();
        return morph != null ? morph.getEyeHeight() : 0.9D * func_213302_cg();
    }

    /** Melee hit: attack event (cancel stops it), swing, then damage a living target with ATTACK_DAMAGE. */
    public void attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) {
            return;
        }
        swing();
        // Minecraft's attack also applies cooldown, critical hits, enchantment bonus and
        // knockback; this stub deals only the attribute value.
        if (target instanceof LivingEntity) {
            float damage = (float) getAttribute(Attributes.field_233823_f_).getValue();
            target.func_70097_a(DamageSource.func_76365_a(this), damage);
        }
    }

    /** Players are not removed on death; the host respawns them by cloning. */
    @Override
    protected void die(DamageSource source) {
    }
}
