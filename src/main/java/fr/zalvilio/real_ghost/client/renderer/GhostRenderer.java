/*
 * Renders ghosts with GhostModel and one texture per variant. extractRenderState copies the
 * entity's variant and charging flag into a GhostRenderState, which GhostModel.setupAnim reads to
 * pick and pose a subtree. getTextureLocation uses the same variant to choose the texture, falling
 * back to SPOOK.
 */
package fr.zalvilio.real_ghost.client.renderer;

import fr.zalvilio.real_ghost.RealGhostMod;
import fr.zalvilio.real_ghost.client.model.GhostModel;
import fr.zalvilio.real_ghost.entity.GhostEntity;
import fr.zalvilio.real_ghost.entity.GhostVariant;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class GhostRenderer extends MobRenderer<GhostEntity, GhostRenderState, GhostModel>
{
/**
 * Built once when the class loads, this holds one entry for each GhostVariant value, with paths
 * taken from textureName().
 */
private static final Map<GhostVariant, Identifier> TEXTURES = createTextureMap();

public GhostRenderer(EntityRendererProvider.Context context)
{
// A shadow radius of 0 gives ghosts no shadow.
super(context, new GhostModel(context.bakeLayer(GhostModel.LAYER_LOCATION)), 0.0F);
}

@Override
public Identifier getTextureLocation(GhostRenderState state)
{
return TEXTURES.getOrDefault(state.variant, TEXTURES.get(GhostVariant.SPOOK));
}

@Override
public GhostRenderState createRenderState()
{
return new GhostRenderState();
}

@Override
public void extractRenderState(GhostEntity ghost, GhostRenderState state, float partialTick)
{
super.extractRenderState(ghost, state, partialTick);
state.variant = ghost.getVariant();
state.isCharging = ghost.isCharging();
}

@Override
protected int getModelTint(GhostRenderState state)
{
// −1 is 0xFFFFFFFF, which is fully opaque white and leaves the texture untinted.
return -1;
}

/**
 * For example, a variant whose textureName() is "x" maps to textures/entity/ghost/x.png under the
 * mod's namespace.
 */
private static Map<GhostVariant, Identifier> createTextureMap()
{
EnumMap<GhostVariant, Identifier> textures = new EnumMap<>(GhostVariant.class);
for (GhostVariant variant : GhostVariant.values())
{
textures.put(variant, RealGhostMod.id("textures/entity/ghost/" + variant.textureName() + ".png"));
}
return textures;
}
}
