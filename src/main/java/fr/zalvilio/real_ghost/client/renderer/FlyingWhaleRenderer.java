/*
 * Renders the flying whale model with one fixed texture, scaled up 2.7 times on every axis. The
 * model is drawn with a semi-transparent white tint, and the shadow radius is fixed at 9.5.
 */
package fr.zalvilio.real_ghost.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.zalvilio.real_ghost.RealGhostMod;
import fr.zalvilio.real_ghost.client.model.FlyingWhaleModel;
import fr.zalvilio.real_ghost.entity.FlyingWhaleEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class FlyingWhaleRenderer extends MobRenderer<FlyingWhaleEntity, FlyingWhaleRenderState, FlyingWhaleModel>
{
private static final Identifier TEXTURE = RealGhostMod.id("textures/entity/flying_whale/flying_whale.png");
private static final float MODEL_SCALE = 2.7F;

public FlyingWhaleRenderer(EntityRendererProvider.Context context)
{
// The getShadowRadius override below returns 9.5 for every state.
super(context, new FlyingWhaleModel(context.bakeLayer(FlyingWhaleModel.LAYER_LOCATION)), 4.25F);
}

@Override
public Identifier getTextureLocation(FlyingWhaleRenderState state)
{
return TEXTURE;
}

@Override
public FlyingWhaleRenderState createRenderState()
{
return new FlyingWhaleRenderState();
}

@Override
protected void scale(FlyingWhaleRenderState state, PoseStack poseStack)
{
// The same factor is applied on all three axes, so proportions are kept.
poseStack.scale(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);
}

@Override
protected float getShadowRadius(FlyingWhaleRenderState state)
{
return 9.5F;
}

@Override
protected int getModelTint(FlyingWhaleRenderState state)
{
// This is an ARGB value with alpha 0xB8 (184/255, about 72% opaque). The white RGB leaves the
// texture colours unchanged.
return 0xB8FFFFFF;
}
}
