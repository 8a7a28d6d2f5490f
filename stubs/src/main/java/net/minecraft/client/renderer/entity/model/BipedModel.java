// Stand-in for Minecraft (not the game's code): a humanoid model made of named parts.
package net.minecraft.client.renderer.entity.model;

import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;

public class BipedModel<T extends LivingEntity> extends EntityModel<T> {
    public ModelRenderer field_78116_c = new ModelRenderer("head");
    public ModelRenderer field_178720_f = new ModelRenderer("hat");
    public ModelRenderer field_78115_e = new ModelRenderer("body");
    public ModelRenderer field_178723_h = new ModelRenderer("right_arm");
    public ModelRenderer field_178724_i = new ModelRenderer("left_arm");
    public ModelRenderer field_178721_j = new ModelRenderer("right_leg");
    public ModelRenderer field_178722_k = new ModelRenderer("left_leg");

    /**
     * modelSize is ignored here, while in the game it inflates every part's cubes.
     */
    public BipedModel(float modelSize) {
    }
}
