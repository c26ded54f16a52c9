/*
 * Mod entry point run at startup: it registers the mod's entity types, then its items, then the
 * flying whale spawner, and subscribes to server entity loading so that phantoms are removed. The
 * id helper puts a path into the mod's namespace for the other classes.
 */
package fr.zalvilio.real_ghost;

import fr.zalvilio.real_ghost.registry.ModEntityTypes;
import fr.zalvilio.real_ghost.registry.ModItems;
import fr.zalvilio.real_ghost.world.FlyingWhaleSpawner;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RealGhostMod implements ModInitializer {
	public static final String MOD_ID = "real_ghost";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		ModEntityTypes.register();
		ModItems.register();
		FlyingWhaleSpawner.register();
		ServerEntityEvents.ENTITY_LOAD.register(RealGhostMod::removeVanillaPhantom);
		LOGGER.info("Real Ghost is drifting into the night");
	}

	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	/**
	 * Listener for each server entity load. A phantom is discarded as soon as it loads, so none
	 * stays in the level; any other entity type is left alone.
	 */
	private static void removeVanillaPhantom(Entity entity, Level level) {
		if (entity.getType() == EntityType.PHANTOM) {
			entity.discard();
		}
	}
}
