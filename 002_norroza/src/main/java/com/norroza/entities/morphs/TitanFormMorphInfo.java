/*
 * Describes the "titan_form" morph for HITO_HITO_NO_MI, the largest of these forms. Besides the
 * usual MorphInfo overrides it supplies its own renderer factory, a MegaRenderer built for this
 * morph and for the player's slim or default arm type. Its 1.2 by 3.5 standing hitbox comes with
 * an 8.45 eye height and 8.0 camera zoom, and the player's own skin is used as the texture.
 */
package com.norroza.entities.morphs;

import com.google.common.collect.ImmutableMap;
import com.norroza.abilities.hito.TitanFormAbility;
import com.norroza.models.morphs.PlayerArmMorphModel;
import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.entity.EntitySize;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.Pose;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.morph.MorphModel;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;
import xyz.pixelatedw.mineminenomi.renderers.morphs.MegaRenderer;

public class TitanFormMorphInfo extends MorphInfo {

    private static final EntitySize STANDING_SIZE = EntitySize.func_220314_b(1.2F, 3.5F);
    private static final EntitySize CROUCHING_SIZE = EntitySize.func_220314_b(1.2F, 3.3F);

    @SuppressWarnings("unchecked")
    @OnlyIn(Dist.CLIENT)
    public IRenderFactory<LivingEntity> getRendererFactory(LivingEntity entity) {
        // Stays on the default arm model when the entity is not a client player or has no
        // player-list entry.
        boolean isSlim = false;
        if (entity instanceof AbstractClientPlayerEntity) {
            AbstractClientPlayerEntity player = (AbstractClientPlayerEntity) entity;
            NetworkPlayerInfo playerInfo = Minecraft.func_71410_x().func_147114_u()
                    .func_175102_a(player.func_110124_au());
            // Compares the entry's skin model type with "slim"; calling equals on the literal
            // keeps a null type from throwing.
            if (playerInfo != null) isSlim = "slim".equals(playerInfo.func_178851_f());
        }
        // The double cast through a wildcard lets the factory be returned as
        // IRenderFactory<LivingEntity>, and the unchecked warning it raises is the one the
        // annotation suppresses.
        return (IRenderFactory<LivingEntity>) (IRenderFactory<?>) new MegaRenderer.Factory<>(
                (MorphInfo) this, isSlim);
    }

    @OnlyIn(Dist.CLIENT)
    public MorphModel<?> getModel() {
        return new PlayerArmMorphModel<>(false);
    }

    /**
     * Left empty, so unlike the brute form no extra scaling is applied here.
     */
    public void preRenderCallback(LivingEntity entity, MatrixStack matrixStack, float partialTickTime) {}

    public AkumaNoMiItem getDevilFruit() {
        return ModAbilities.HITO_HITO_NO_MI;
    }

    public String getForm() {
        return "titan_form";
    }

    public String getDisplayName() {
        return TitanFormAbility.INSTANCE.getUnlocalizedName();
    }

    public double getEyeHeight() {
        return 8.45D;
    }

    public float getShadowSize() {
        return 1.5F;
    }

    @Override
    public ResourceLocation getTexture(LivingEntity entity) {
        // Uses the same player-list lookup by UUID as the renderer factory, returning that entry's
        // texture or the MorphInfo default when there is no client player or no entry.
        if (entity instanceof AbstractClientPlayerEntity) {
            AbstractClientPlayerEntity player = (AbstractClientPlayerEntity) entity;
            NetworkPlayerInfo playerInfo = Minecraft.func_71410_x().func_147114_u()
                    .func_175102_a(player.func_110124_au());
            if (playerInfo != null) return playerInfo.func_178837_g();
        }
        return super.getTexture(entity);
    }

    @OnlyIn(Dist.CLIENT)
    public double getCameraZoom(LivingEntity entity) {
        return 8.0D;
    }

    public Map<Pose, EntitySize> getSizes() {
        return ImmutableMap.<Pose, EntitySize>builder()
                .put(Pose.STANDING, STANDING_SIZE)
                .put(Pose.CROUCHING, CROUCHING_SIZE)
                .build();
    }
}
