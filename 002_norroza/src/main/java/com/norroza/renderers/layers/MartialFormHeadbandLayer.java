/*
 * Draws an extra textured pass over the player's head and headwear parts while the equipped
 * martial form ability is continuous. The render method checks the ability data, then the equipped
 * ability, then its continuous component, and returns at the first check that fails. Only when all
 * three pass does it push the matrix stack, render both head parts with the headband texture and
 * pop again.
 */
package com.norroza.renderers.layers;

import com.norroza.abilities.hito.MartialFormAbility;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.Optional;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class MartialFormHeadbandLayer extends LayerRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> {
   
    /**
     * Texture in the norroza namespace, mapped onto the head parts through their own UV layout.
     */
    private static final ResourceLocation HEADBAND_TEXTURE = new ResourceLocation("norroza", "textures/layers/headhand_layer.png");

    public MartialFormHeadbandLayer(IEntityRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> renderer) {
        super(renderer);
    }
    
    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, AbstractClientPlayerEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        if (abilityData == null)
            return;

        Ability martialAbility = abilityData.getEquippedAbility(MartialFormAbility.INSTANCE);
        // A null result means the ability is not equipped, and a non-continuous ability never
        // shows the headband.
        if(martialAbility == null || !martialAbility.isContinuous())
            return;

        Optional<ContinuousComponent> continuous = martialAbility.getComponent(ModAbilityKeys.CONTINUOUS);
        // The ability and its continuous component must both report continuous; a missing
        // component counts as off.
        if (!continuous.isPresent() || !continuous.get().isContinuous())
            return;
        
       
        // Pushed here and popped after both parts are drawn; an early return added between the two
        // would leave the stack unbalanced.
        matrixStack.func_227860_a_();

        IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_228644_e_(HEADBAND_TEXTURE));

        // The parts keep the pose the parent renderer already set, so the headband follows the
        // head's rotation and uses the same packed light.
        this.func_215332_c().field_78116_c.func_228308_a_(matrixStack, vertexBuilder, packedLight, OverlayTexture.field_229196_a_); // head
        this.func_215332_c().field_178720_f.func_228308_a_(matrixStack, vertexBuilder, packedLight, OverlayTexture.field_229196_a_); // head overlay layer

        matrixStack.func_227865_b_();
    }

    
}
