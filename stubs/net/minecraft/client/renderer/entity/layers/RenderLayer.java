// Stand-in for Minecraft's render layer, drawn after its parent's model.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.rendertype.RenderType;

public abstract class RenderLayer<S, M extends EntityModel<S>> {
    private final RenderLayerParent<S, M> parent;

    protected RenderLayer(RenderLayerParent<S, M> parent) {
        this.parent = parent;
    }

    public M getParentModel() {
        return parent.getModel();
    }

    public abstract void submit(S state, Submit submit);

    /**
     * Layers here get only model, render type and tint, with no pose stack or light.
     */
    @FunctionalInterface
    public interface Submit {
        void model(EntityModel<?> model, RenderType renderType, int tint);
    }
}
