// Stand-in for Minecraft (not the game's code): the player renderer; records the player and runs its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;

/**
 * Every layer gets zero for all animation arguments and no model is drawn here, while the game's
 * renderer draws the model and passes the player's real swing, tick, yaw and pitch values.
 */
public class PlayerRenderer extends EntityRenderer<AbstractClientPlayerEntity>
        implements IEntityRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> {
    private final PlayerModel<AbstractClientPlayerEntity> model;
    private final List<LayerRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>>> layers = new ArrayList<>();

    public PlayerRenderer(EntityRendererManager manager, boolean slim) {
        super(manager);
        this.model = new PlayerModel<>(0.0F, slim);
    }

    @Override
    public PlayerModel<AbstractClientPlayerEntity> func_217764_d() {
        return model;
    }

    // addLayer
    public boolean func_177094_a(LayerRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> layer) {
        return layers.add(layer);
    }

    public void render(AbstractClientPlayerEntity player, MatrixStack matrixStack, IRenderTypeBuffer buffer, int light) {
        RenderSystem.record("render player " + player.getPlayerName());
        for (LayerRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> layer : layers) {
            layer.func_225628_a_(matrixStack, buffer, light, player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
    }
}
