package com.norroza.models.morphs;

import net.minecraft.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.morph.MorphModel;

/**
 * Morph model of the player's own body, arms included, shared by the Hito Hito forms; the forms
 * change only its scale and texture.
 */
public class PlayerArmMorphModel<T extends LivingEntity> extends MorphModel<T> {

    /**
     * True for the slim (3 pixel wide) arms, false for the default 4 pixel ones.
     */
    private final boolean isSlim;

    /**
     * The arm width is fixed when the model is made; one instance serves only one width.
     */
    public PlayerArmMorphModel(boolean isSlim) {
        this.isSlim = isSlim;
    }
}
