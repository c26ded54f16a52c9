/*
 * Client-side entry point that gives each of the three mod entities its looks. Each model's layer
 * location is registered with the static method that builds its mesh, then each entity type is
 * paired with its renderer's constructor. Both calls only store factories, which the game invokes
 * later when it loads models and creates renderers, so no model or renderer is built here.
 */
package fr.zalvilio.real_ghost.client;

import fr.zalvilio.real_ghost.client.model.BrackenModel;
import fr.zalvilio.real_ghost.client.model.FlyingWhaleModel;
import fr.zalvilio.real_ghost.client.model.GhostModel;
import fr.zalvilio.real_ghost.client.renderer.BrackenRenderer;
import fr.zalvilio.real_ghost.client.renderer.FlyingWhaleRenderer;
import fr.zalvilio.real_ghost.client.renderer.GhostRenderer;
import fr.zalvilio.real_ghost.registry.ModEntityTypes;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;

public final class RealGhostClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ModelLayerRegistry.registerModelLayer(GhostModel.LAYER_LOCATION, GhostModel::createBodyLayer);
		ModelLayerRegistry.registerModelLayer(BrackenModel.LAYER_LOCATION, BrackenModel::createBodyLayer);
		ModelLayerRegistry.registerModelLayer(FlyingWhaleModel.LAYER_LOCATION, FlyingWhaleModel::createBodyLayer);

		EntityRendererRegistry.register(ModEntityTypes.GHOST, GhostRenderer::new);
		EntityRendererRegistry.register(ModEntityTypes.BRACKEN, BrackenRenderer::new);
		EntityRendererRegistry.register(ModEntityTypes.FLYING_WHALE, FlyingWhaleRenderer::new);
	}
}
