// Stand-in for Minecraft's eyes layer: the parent's model again, in the layer's render type.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.rendertype.RenderType;

public abstract class EyesLayer<S, M extends EntityModel<S>> extends RenderLayer<S, M> {
    protected EyesLayer(RenderLayerParent<S, M> parent) {
        super(parent);
    }

    public abstract RenderType renderType();

    @Override
    public void submit(S state, Submit submit) {
        submit.model(getParentModel(), renderType(), -1);
    }
}
