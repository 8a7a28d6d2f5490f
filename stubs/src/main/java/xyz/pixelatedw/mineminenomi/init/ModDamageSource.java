// Stand-in for Mine Mine no Mi (not the library's code): damage dealt by an ability, remembering its core and kind.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.EntityDamageSource;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class ModDamageSource extends EntityDamageSource {
    private final AbilityCore<?> core;
    private boolean fist;

    public ModDamageSource(String msgId, Entity source, AbilityCore<?> core) {
        super(msgId, source);
        this.core = core;
    }

    public static ModDamageSource causeAbilityDamage(LivingEntity entity, AbilityCore<?> core) {
        return new ModDamageSource("ability", entity, core);
    }

    public ModDamageSource setFistDamage() {
        this.fist = true;
        return this;
    }

    public boolean isFistDamage() {
        return this.fist;
    }

    // Plain: the stand-in has no armour or protection for damage to get past.
    public ModDamageSource setUnavoidable() {
        return this;
    }
}
