// Stand-in for Minecraft's baked model part: cubes, named children and a pose it can return to.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private final PartPose initialPose;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose initialPose) {
        this.cubes = cubes;
        this.children = children;
        this.initialPose = initialPose;
        resetPose();
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /**
     * Resets the whole subtree here, while Minecraft's ModelPart.resetPose resets only this part
     * and the model walks every part.
     */
    public void resetPose() {
        x = initialPose.x();
        y = initialPose.y();
        z = initialPose.z();
        xRot = initialPose.xRot();
        yRot = initialPose.yRot();
        zRot = initialPose.zRot();
        children.values().forEach(ModelPart::resetPose);
    }

    public List<String> visibleChildren() {
        List<String> names = new ArrayList<>();
        children.forEach((name, child) -> {
            if (child.visible) {
                names.add(name);
            }
        });
        return names;
    }

    public record Cube(int u, int v, float x, float y, float z, float width, float height, float depth, float grow) {
    }
}
