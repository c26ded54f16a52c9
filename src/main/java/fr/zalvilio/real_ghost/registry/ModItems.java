/*
 * Creates and registers a spawn egg item for each of the three custom entity types, then lists
 * them in the vanilla spawn egg creative tab. The egg fields read ModEntityTypes, so loading this
 * class also triggers the entity type registration. register() only hooks the tab contents and
 * adds no new registry entries.
 */
package fr.zalvilio.real_ghost.registry;

import fr.zalvilio.real_ghost.RealGhostMod;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;

public final class ModItems {
    /**
     * Each key is used twice, once in setId on the item's properties and once as the registry key.
     * This keeps the item's own id equal to the entry it is registered under.
     */
    private static final ResourceKey<Item> GHOST_SPAWN_EGG_KEY = ResourceKey.create(Registries.ITEM, RealGhostMod.id("ghost_spawn_egg"));
    private static final ResourceKey<Item> BRACKEN_SPAWN_EGG_KEY = ResourceKey.create(Registries.ITEM, RealGhostMod.id("bracken_spawn_egg"));
    private static final ResourceKey<Item> FLYING_WHALE_SPAWN_EGG_KEY = ResourceKey.create(Registries.ITEM, RealGhostMod.id("flying_whale_spawn_egg"));
    /**
     * withDefaultNamespace points at the existing vanilla spawn egg tab rather than a tab owned by
     * this mod.
     */
    private static final ResourceKey<CreativeModeTab> SPAWN_EGGS_TAB =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("spawn_eggs"));

    public static final Item GHOST_SPAWN_EGG = register(
            GHOST_SPAWN_EGG_KEY,
            new SpawnEggItem(new Item.Properties().spawnEgg(ModEntityTypes.GHOST).setId(GHOST_SPAWN_EGG_KEY))
    );
    public static final Item BRACKEN_SPAWN_EGG = register(
            BRACKEN_SPAWN_EGG_KEY,
            new SpawnEggItem(new Item.Properties().spawnEgg(ModEntityTypes.BRACKEN).setId(BRACKEN_SPAWN_EGG_KEY))
    );
    public static final Item FLYING_WHALE_SPAWN_EGG = register(
            FLYING_WHALE_SPAWN_EGG_KEY,
            new SpawnEggItem(new Item.Properties().spawnEgg(ModEntityTypes.FLYING_WHALE).setId(FLYING_WHALE_SPAWN_EGG_KEY))
    );

    private ModItems() {
    }

    /**
     * Each listener appends one egg when the tab's contents are built. The eggs therefore appear
     * in the order the listeners are registered: ghost, bracken, whale.
     */
    public static void register() {
        CreativeModeTabEvents.modifyOutputEvent(SPAWN_EGGS_TAB)
                .register(entries -> entries.accept(GHOST_SPAWN_EGG));
        CreativeModeTabEvents.modifyOutputEvent(SPAWN_EGGS_TAB)
                .register(entries -> entries.accept(BRACKEN_SPAWN_EGG));
        CreativeModeTabEvents.modifyOutputEvent(SPAWN_EGGS_TAB)
                .register(entries -> entries.accept(FLYING_WHALE_SPAWN_EGG));
    }

    private static Item register(final ResourceKey<Item> key, final Item item) {
        return Registry.register(BuiltInRegistries.ITEM, key, item);
    }
}
