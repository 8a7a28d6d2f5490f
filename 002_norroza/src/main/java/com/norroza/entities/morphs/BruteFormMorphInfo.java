/*
 * Describes the "brute_form" morph for HITO_HITO_NO_MI through MorphInfo overrides. It draws the
 * player-arm model 1.4 times larger with the player's own skin, uses a 1.1 by 2.8 standing hitbox,
 * and raises eye height, shadow and camera zoom.
 */
package com.norroza.entities.morphs;

import com.google.common.collect.ImmutableMap;
import com.norroza.abilities.hito.BruteFormAbility;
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

public class BruteFormMorphInfo extends MorphInfo {

    /**
     * Width comes first, then height; crouching lowers only the height, by 0.2.
     */
    private static final EntitySize STANDING_SIZE = EntitySize.func_220314_b(1.1F, 2.8F);
    private static final EntitySize CROUCHING_SIZE = EntitySize.func_220314_b(1.1F, 2.6F);

    @OnlyIn(Dist.CLIENT)
    public MorphModel<?> getModel() {
        return new PlayerArmMorphModel<>(false);
    }

    /**
     * Scales the model uniformly by 1.4 before drawing; this is separate from the hitbox sizes, so
     * visual size and collision size are set apart.
     */
    public void preRenderCallback(LivingEntity entity, MatrixStack matrixStack, float partialTickTime) {
        matrixStack.func_227862_a_(1.4F, 1.4F, 1.4F);
    }

    public AkumaNoMiItem getDevilFruit() {
        return ModAbilities.HITO_HITO_NO_MI;
    }

    public String getForm() {
        return "brute_form";
    }

    public String getDisplayName() {
        return BruteFormAbility.INSTANCE.getUnlocalizedName();
    }

    /**
     * 2.6 equals the crouching height and sits 0.2 below the top of the standing box.
     */
    public double getEyeHeight() {
        return 2.6D;
    }

    public float getShadowSize() {
        return 1.2F;
    }

    @Override
    public ResourceLocation getTexture(LivingEntity entity) {
        // Finds the player's entry in the client connection's player list by UUID and returns its
        // texture; a non-player entity or a player with no entry falls back to the MorphInfo
        // default.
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
        return 1.8D;
    }

    /**
     * Builds a new immutable map on each call; poses other than standing and crouching get no
     * entry.
     */
    public Map<Pose, EntitySize> getSizes() {
        return ImmutableMap.<Pose, EntitySize>builder()
                .put(Pose.STANDING, STANDING_SIZE)
                .put(Pose.CROUCHING, CROUCHING_SIZE)
                .build();
    }
}
