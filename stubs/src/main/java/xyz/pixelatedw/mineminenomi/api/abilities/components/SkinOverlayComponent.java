// Stand-in for Mine Mine no Mi (not the library's code): remembers whether the ability's skin overlay is shown (nothing is drawn).
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class SkinOverlayComponent extends AbilityComponent<IAbility> {
    private final AbilityOverlay overlay;
    private boolean showing;

    public SkinOverlayComponent(IAbility ability, AbilityOverlay overlay) {
        super(ability, ModAbilityKeys.SKIN_OVERLAY);
        this.overlay = overlay;
    }

    public void showAll(LivingEntity entity) {
        this.showing = true;
    }

    public void hideAll(LivingEntity entity) {
        this.showing = false;
    }

    public boolean isShowing() {
        return this.showing;
    }

    @Override
    public void copyStateFrom(AbilityComponent<?> server, LivingEntity clientHolder) {
        this.showing = ((SkinOverlayComponent) server).showing;
    }
}
