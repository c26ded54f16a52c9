// Stand-in for Minecraft's mob renderer: state, scale, animation, then the model and its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, S extends LivingEntityRenderState, M extends EntityModel<S>> implements RenderLayerParent<S, M> {
    private final M model;
    private final float shadowRadius;
    private final List<RenderLayer<S, M>> layers = new ArrayList<>();

    /**
     * The context is ignored here; Minecraft's renderers take the render dispatcher and font from
     * it.
     */
    protected MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    @Override
    public M getModel() {
        return model;
    }

    protected final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    public abstract Identifier getTextureLocation(S state);

    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTick) {
        // Rotations are not interpolated by partialTick here, and the head yaw difference is not
        // wrapped into ±180 as Minecraft does.
        state.ageInTicks = entity.tickCount + partialTick;
        state.yRot = entity.getYHeadRot() - entity.getYBodyRot();
        state.xRot = entity.getXRot();
    }

    protected void scale(S state, PoseStack poseStack) {
    }

    protected float getShadowRadius(S state) {
        return shadowRadius;
    }

    protected int getModelTint(S state) {
        return -1;
    }

    /**
     * In this stub, submitted models become Draw records instead of being drawn, and layers run in
     * the order they were added.
     */
    public List<EntityRenderDispatcher.Draw> render(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        PoseStack poseStack = new PoseStack();
        scale(state, poseStack);
        model.setupAnim(state);
        List<EntityRenderDispatcher.Draw> draws = new ArrayList<>();
        RenderLayer.Submit submit = (drawn, renderType, tint) -> draws.add(new EntityRenderDispatcher.Draw(
                entity.getType(), renderType, tint, poseStack.getScale(), getShadowRadius(state), drawn.root().visibleChildren()));
        submit.model(model, model.renderType(getTextureLocation(state)), getModelTint(state));
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(state, submit);
        }
        return draws;
    }
}
