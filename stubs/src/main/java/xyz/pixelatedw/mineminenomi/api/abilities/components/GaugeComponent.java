// Stand-in for Mine Mine no Mi (not the library's code): the HUD gauge of a passive, drawn by the given renderer.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.entity.player.PlayerEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class GaugeComponent extends AbilityComponent<IAbility> {
    private final IGaugeRenderer renderer;

    public GaugeComponent(IAbility ability, IGaugeRenderer renderer) {
        super(ability, ModAbilityKeys.GAUGE);
        this.renderer = renderer;
    }

    @FunctionalInterface
    public interface IGaugeRenderer {
        void render(PlayerEntity player, MatrixStack matrixStack, int posX, int posY, IAbility ability);
    }

    public void renderGauge(PlayerEntity player, MatrixStack matrixStack, int x, int y) {
        this.renderer.render(player, matrixStack, x, y, this.getAbility());
    }
}
