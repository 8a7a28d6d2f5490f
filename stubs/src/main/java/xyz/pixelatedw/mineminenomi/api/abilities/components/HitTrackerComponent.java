// Stand-in for Mine Mine no Mi (not the library's code): remembers which targets were already hit.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class HitTrackerComponent extends AbilityComponent<IAbility> {
    private final Set<LivingEntity> hits = Collections.newSetFromMap(new IdentityHashMap<>());

    public HitTrackerComponent(IAbility ability) {
        super(ability, ModAbilityKeys.HIT_TRACKER);
    }

    public boolean canHit(LivingEntity target) {
        return this.hits.add(target);
    }

    public void clearHits() {
        this.hits.clear();
    }
}
