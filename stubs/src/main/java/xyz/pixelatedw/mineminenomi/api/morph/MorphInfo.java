// Stand-in for Mine Mine no Mi (not the library's code): a transformation (size, eye height, looks); every method has a default.
package xyz.pixelatedw.mineminenomi.api.morph;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.entity.EntitySize;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.Pose;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import net.minecraftforge.registries.ForgeRegistryEntry;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class MorphInfo extends ForgeRegistryEntry<MorphInfo> {
    public MorphInfo() {
    }

    @OnlyIn(Dist.CLIENT)
    public MorphModel<?> getModel() {
        return null;
    }

    public void preRenderCallback(LivingEntity entity, MatrixStack matrixStack, float partialTickTime) {
    }

    public AkumaNoMiItem getDevilFruit() {
        return null;
    }

    // Defaults to the registry path.
    public String getForm() {
        return this.getRegistryName() == null ? "" : this.getRegistryName().getPath();
    }

    public String getDisplayName() {
        return this.getForm();
    }

    public double getEyeHeight() {
        return 1.62D;
    }

    public float getShadowSize() {
        return 0.5F;
    }

    public ResourceLocation getTexture(LivingEntity entity) {
        return new ResourceLocation("mineminenomi", "textures/models/morphs/" + this.getForm() + ".png");
    }

    @OnlyIn(Dist.CLIENT)
    public double getCameraZoom(LivingEntity entity) {
        return 0.0D;
    }

    // Defaults to the player's sizes.
    public Map<Pose, EntitySize> getSizes() {
        Map<Pose, EntitySize> sizes = new HashMap<>();
        sizes.put(Pose.STANDING, EntitySize.func_220314_b(0.6F, 1.8F));
        sizes.put(Pose.CROUCHING, EntitySize.func_220314_b(0.6F, 1.5F));
        return sizes;
    }

    @OnlyIn(Dist.CLIENT)
    public IRenderFactory<LivingEntity> getRendererFactory(LivingEntity entity) {
        return null;
    }
}
