// Stand-in for Minecraft (not the game's code): what caused a hurt.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

public class DamageSource {
    /**
     * Carries only a message id; Minecraft's fall source also bypasses armour, a flag this stub
     * lacks.
     */
    public static final DamageSource field_76379_h = new DamageSource("fall");
    public static final DamageSource GENERIC = new DamageSource("generic");

    private final String msgId;

    public DamageSource(String msgId) {
        this.msgId = msgId;
    }

    public static DamageSource func_76358_a(LivingEntity mob) {
        return new EntityDamageSource("mob", mob);
    }

    public static DamageSource func_76365_a(PlayerEntity player) {
        return new EntityDamageSource("player", player);
    }

    public String func_76355_l() {
        return msgId;
    }

    /** The true attacker. */
    public Entity func_76346_g() {
        return null;
    }

    /** The direct attacker. */
    public Entity func_76364_f() {
        return null;
    }
}
