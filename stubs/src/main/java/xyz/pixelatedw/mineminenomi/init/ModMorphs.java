// Stand-in for Mine Mine no Mi (not the library's code): the library's zoan morphs used by the add-on.
package xyz.pixelatedw.mineminenomi.init;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.entity.EntitySize;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.Pose;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.morph.MorphModel;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class ModMorphs {
    public static final RegistryObject<MorphInfo> LEOPARD_WALK = morph("leopard_walk", "Leopard Walk Point", () -> ModAbilities.NEKO_NEKO_NO_MI_LEOPARD, 1.0F, 1.0F, 0.8D);
    public static final RegistryObject<MorphInfo> LEOPARD_HEAVY = morph("leopard_heavy", "Leopard Heavy Point", () -> ModAbilities.NEKO_NEKO_NO_MI_LEOPARD, 0.8F, 2.2F, 2.0D);
    public static final RegistryObject<MorphInfo> PHOENIX_FLY = morph("phoenix_fly", "Phoenix Fly Point", () -> ModAbilities.TORI_TORI_NO_MI_PHOENIX, 1.0F, 1.0F, 0.8D);
    public static final RegistryObject<MorphInfo> GIRAFFE_WALK = morph("giraffe_walk", "Giraffe Walk Point", () -> ModAbilities.USHI_USHI_NO_MI_GIRAFFE, 1.2F, 2.8F, 2.6D);
    public static final RegistryObject<MorphInfo> GIRAFFE_HEAVY = morph("giraffe_heavy", "Giraffe Heavy Point", () -> ModAbilities.USHI_USHI_NO_MI_GIRAFFE, 1.0F, 3.0F, 2.8D);

    private static RegistryObject<MorphInfo> morph(String form, String name, Supplier<AkumaNoMiItem> fruit, float width, float height, double eye) {
        return RegistryObject.of(new ResourceLocation("mineminenomi", form), new LibraryMorph(form, name, fruit, width, height, eye));
    }

    // A plain library morph: a form name, its fruit and a standing size.
    public static class LibraryMorph extends MorphInfo {
        private final String form;
        private final String name;
        private final Supplier<AkumaNoMiItem> fruit;
        private final float width;
        private final float height;
        private final double eye;

        public LibraryMorph(String form, String name, Supplier<AkumaNoMiItem> fruit, float width, float height, double eye) {
            this.form = form;
            this.name = name;
            this.fruit = fruit;
            this.width = width;
            this.height = height;
            this.eye = eye;
        }

        @Override
        public MorphModel<?> getModel() {
            // Gives null in this stub, where the library's morphs supply the model they are
            // rendered with.
            return null;
        }

        @Override
        public void preRenderCallback(LivingEntity entity, MatrixStack matrixStack, float partialTickTime) {
        }

        @Override
        public AkumaNoMiItem getDevilFruit() {
            return this.fruit.get();
        }

        @Override
        public String getForm() {
            return this.form;
        }

        @Override
        public String getDisplayName() {
            return this.name;
        }

        @Override
        public double getEyeHeight() {
            return this.eye;
        }

        @Override
        public float getShadowSize() {
            return this.width * 0.6F;
        }

        @Override
        public Map<Pose, EntitySize> getSizes() {
            Map<Pose, EntitySize> sizes = new EnumMap<>(Pose.class);
            sizes.put(Pose.STANDING, EntitySize.func_220314_b(this.width, this.height));
            sizes.put(Pose.CROUCHING, EntitySize.func_220314_b(this.width, this.height - 0.2F));
            return sizes;
        }
    }
}
