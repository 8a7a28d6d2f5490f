// Stand-in for Minecraft (not the game's code): a pose stack that only checks that pushes and pops pair.
package com.mojang.blaze3d.matrix;

public class MatrixStack {
    /**
     * Only a count here. Minecraft's stack keeps a matrix for each pose.
     */
    private int depth;

    // pushPose
    public void func_227860_a_() {
        depth++;
    }

    // popPose; popping the last pose is a pairing error
    public void func_227865_b_() {
        if (depth <= 0) {
            throw new IllegalStateException("MatrixStack popped without a matching push");
        }
        depth--;
    }

    // scale; nothing is drawn, so the scale is not kept
    public void func_227862_a_(float x, float y, float z) {
    }
}
