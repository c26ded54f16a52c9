// Stand-in for the renderer's pose stack; only scaling is kept.
package com.mojang.blaze3d.vertex;

import net.minecraft.world.phys.Vec3;

public final class PoseStack {
    private Vec3 scale = new Vec3(1.0, 1.0, 1.0);

    public void scale(float x, float y, float z) {
        scale = new Vec3(scale.x * x, scale.y * y, scale.z * z);
    }

    public Vec3 getScale() {
        return scale;
    }
}
