// Stand-in for Minecraft (not the game's code): a named model part whose render is recorded.
package net.minecraft.client.renderer.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.util.ResourceLocation;

public class ModelRenderer {
    private final String name;

    public ModelRenderer(String name) {
        this.name = name;
    }

    // render
    public void func_228308_a_(MatrixStack matrixStack, IVertexBuilder builder, int light, int overlay) {
        // Records instead of drawing; light and overlay go unused.
        ResourceLocation texture = builder == null ? null : builder.getTexture();
        RenderSystem.record("model " + name + " " + (texture == null ? "none" : texture.toString()));
    }
}
