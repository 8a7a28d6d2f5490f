// Stand-in for Mine Mine no Mi (not the library's code): renderer of giant morphs (keeps its morph and arm type; draws nothing).
package xyz.pixelatedw.mineminenomi.renderers.morphs;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.entity.LivingEntity;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

public class MegaRenderer<T extends LivingEntity> extends EntityRenderer<T> {
    private final boolean slim;

    public MegaRenderer(EntityRendererManager manager, MorphInfo info, boolean slim) {
        // The MorphInfo is dropped here and nothing is drawn, unlike the library's renderer, which
        // draws the morph's model.
        super(manager);
        this.slim = slim;
    }

    public boolean isSlim() {
        return this.slim;
    }

    public static class Factory<T extends LivingEntity> implements IRenderFactory<T> {
        private final MorphInfo info;
        private final boolean slim;

        public Factory(MorphInfo info, boolean slim) {
            this.info = info;
            this.slim = slim;
        }

        @Override
        public EntityRenderer<? super T> createRenderFor(EntityRendererManager manager) {
            return new MegaRenderer<T>(manager, this.info, this.slim);
        }
    }
}
