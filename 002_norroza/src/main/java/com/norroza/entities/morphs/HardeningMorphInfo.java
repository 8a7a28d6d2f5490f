/*
 * Describes the "hardening" morph for HITO_HITO_NO_MI through MorphInfo overrides: the player-arm
 * model at normal scale, the player's own skin, and a 0.7 by 1.9 hitbox with matching eye height
 * and shadow. Unlike the brute and titan forms it sets no camera zoom, so that value comes from
 * MorphInfo.
 */
package com.norroza.entities.morphs;

import com.google.common.collect.ImmutableMap;
import com.norroza.abilities.hito.HardeningAbility;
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

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.morph.MorphModel;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class HardeningMorphInfo extends MorphInfo {

    /**
     * 0.7 wide and 1.9 tall when standing; crouching lowers the height to 1.7.
     */
    private static final EntitySize STANDING_SIZE = EntitySize.func_220314_b(0.7F, 1.9F);
    private static final EntitySize CROUCHING_SIZE = EntitySize.func_220314_b(0.7F, 1.7F);

    @OnlyIn(Dist.CLIENT)
    public MorphModel<?> getModel() {
        return new PlayerArmMorphModel<>(false);
    }

    /**
     * Left empty, so the model renders at its unscaled size.
     */
    public void preRenderCallback(LivingEntity entity, MatrixStack matrixStack, float partialTickTime) {}

    public AkumaNoMiItem getDevilFruit() {
        return ModAbilities.HITO_HITO_NO_MI;
    }

    public String getForm() {
        return "hardening";
    }

    public String getDisplayName() {
        return HardeningAbility.INSTANCE.getUnlocalizedName();
    }

    /**
     * 1.8 sits 0.1 below the standing height of 1.9.
     */
    public double getEyeHeight() {
        return 1.8D;
    }

    public float getShadowSize() {
        return 0.6F;
    }

    @Override
    public ResourceLocation getTexture(LivingEntity entity) {
        // Takes the texture from the player's entry in the client-side player list, found by UUID;
        // if the entity is not a client player or has no entry, the MorphInfo default texture is
        // used.
        if (entity instanceof AbstractClientPlayerEntity) {
            AbstractClientPlayerEntity player = (AbstractClientPlayerEntity) entity;
            NetworkPlayerInfo playerInfo = Minecraft.func_71410_x().func_147114_u()
                    .func_175102_a(player.func_110124_au());
            if (playerInfo != null) return playerInfo.func_178837_g();
        }
        return super.getTexture(entity);
    }

    /**
     * Builds a fresh map on each call that holds only these two poses, so other poses get no size
     * from this class.
     */
    public Map<Pose, EntitySize> getSizes() {
        return ImmutableMap.<Pose, EntitySize>builder()
                .put(Pose.STANDING, STANDING_SIZE)
                .put(Pose.CROUCHING, CROUCHING_SIZE)
                .build();
    }
}
