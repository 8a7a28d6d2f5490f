// Stand-in for Minecraft (not the game's code): the water and lava fluid tags.
package net.minecraft.tags;

import java.util.Collections;
import java.util.List;

import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.Fluids;
import net.minecraft.util.ResourceLocation;

public class FluidTags {
    /**
     * Each tag holds one fluid here; Minecraft's water and lava tags also hold the flowing kinds.
     */
    public static final ITag.INamedTag<Fluid> field_206959_a = new Named("water", Fluids.WATER);
    public static final ITag.INamedTag<Fluid> field_206960_b = new Named("lava", Fluids.LAVA);

    private static class Named implements ITag.INamedTag<Fluid> {
        private final ResourceLocation name;
        private final List<Fluid> values;

        Named(String name, Fluid fluid) {
            this.name = new ResourceLocation("minecraft", name);
            this.values = Collections.singletonList(fluid);
        }

        @Override
        public boolean func_230235_a_(Fluid value) {
            return values.contains(value);
        }

        @Override
        public List<Fluid> func_230236_b_() {
            return values;
        }

        @Override
        public ResourceLocation func_230234_a_() {
            return name;
        }
    }
}
