// Stand-in for Minecraft (not the game's code): hands out a vertex builder per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.util.ResourceLocation;

public interface IRenderTypeBuffer {
    IVertexBuilder getBuffer(RenderType type);

    // Plain buffer: the builder only carries the render type's texture.
    class Impl implements IRenderTypeBuffer {
        public Impl() {
        }

        @Override
        public IVertexBuilder getBuffer(RenderType type) {
            final ResourceLocation texture = type.getTexture();
            // This builder draws nothing; it only reports the texture.
            return new IVertexBuilder() {
                @Override
                public ResourceLocation getTexture() {
                    return texture;
                }
            };
        }
    }
}
