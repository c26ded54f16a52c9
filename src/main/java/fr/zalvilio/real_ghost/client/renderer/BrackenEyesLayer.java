/*
 * Draws the bracken eye texture as an extra layer over the bracken model, using the glowing-eyes
 * render type that EyesLayer applies.
 */
package fr.zalvilio.real_ghost.client.renderer;

import fr.zalvilio.real_ghost.RealGhostMod;
import fr.zalvilio.real_ghost.client.model.BrackenModel;

import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;

public final class BrackenEyesLayer extends EyesLayer<BrackenRenderState, BrackenModel>
{
/**
 * The render type is built once when the class loads and is returned for every frame.
 */
private static final RenderType BRACKEN_EYES = RenderTypes.eyes(RealGhostMod.id("textures/entity/bracken/bracken_eyes.png"));

public BrackenEyesLayer(RenderLayerParent<BrackenRenderState, BrackenModel> parent)
{
super(parent);
}

@Override
public RenderType renderType()
{
return BRACKEN_EYES;
}
}
