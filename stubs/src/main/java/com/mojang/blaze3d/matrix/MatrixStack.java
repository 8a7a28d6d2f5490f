// Stand-in for Minecraft (not the game's code): a pose stack that only tracks depth and scale.
package com.mojang.blaze3d.matrix;

import java.util.ArrayDeque;
import java.util.Deque;

public class MatrixStack {
    private final Deque<float[]> poses = new ArrayDeque<>();

    public MatrixStack() {
        poses.push(new float[] {1.0F, 1.0F, 1.0F});
    }

    // pushPose
    public void func_227860_a_() {
        poses.push(poses.peek().clone());
    }

    // popPose; popping the last pose is a pairing error
    public void func_227865_b_() {
        if (poses.size() <= 1) {
            throw new IllegalStateException("MatrixStack popped without a matching push");
        }
        poses.pop();
    }

    // scale
    public void func_227862_a_(float x, float y, float z) {
        float[] s = poses.peek();
        s[0] *= x;
        s[1] *= y;
        s[2] *= z;
    }

    public int depth() {
        return poses.size() - 1;
    }

    public float[] scale() {
        return poses.peek().clone();
    }
}
