// Stand-in for Minecraft (not the game's code): damage caused by an entity.
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class EntityDamageSource extends DamageSource {
    protected final Entity entity;

    public EntityDamageSource(String msgId, Entity entity) {
        super(msgId);
        this.entity = entity;
    }

    @Override
    public Entity func_76346_g() {
        return entity;
    }

    @Override
    public Entity func_76364_f() {
        return entity;
    }
}
