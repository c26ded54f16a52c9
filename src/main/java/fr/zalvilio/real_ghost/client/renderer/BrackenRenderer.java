/*
 * Renders the bracken entity with BrackenModel, baked from its layer location, a single fixed
 * texture and a BrackenEyesLayer on top. On each frame, extractRenderState first lets the base
 * class fill the common living-entity fields. It then copies the entity's mood, watched and raging
 * values into a BrackenRenderState.
 */
package fr.zalvilio.real_ghost.client.renderer;

import fr.zalvilio.real_ghost.RealGhostMod;
import fr.zalvilio.real_ghost.client.model.BrackenModel;
import fr.zalvilio.real_ghost.entity.BrackenEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class BrackenRenderer extends MobRenderer<BrackenEntity, BrackenRenderState, BrackenModel>
{
private static final Identifier TEXTURE = RealGhostMod.id("textures/entity/bracken/bracken.png");

public BrackenRenderer(EntityRendererProvider.Context context)
{
// 0.35 is the shadow radius.
super(context, new BrackenModel(context.bakeLayer(BrackenModel.LAYER_LOCATION)), 0.35F);
this.addLayer(new BrackenEyesLayer(this));
}

@Override
public Identifier getTextureLocation(BrackenRenderState state)
{
return TEXTURE;
}

@Override
public BrackenRenderState createRenderState()
{
return new BrackenRenderState();
}

@Override
public void extractRenderState(BrackenEntity bracken, BrackenRenderState state, float partialTick)
{
// The superclass call fills the shared living-entity fields before the bracken-specific ones are
// added.
super.extractRenderState(bracken, state, partialTick);
state.mood = bracken.getMood();
state.isWatched = bracken.isWatchedMood();
state.isRaging = bracken.isRaging();
}
}
