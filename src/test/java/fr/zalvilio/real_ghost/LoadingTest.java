/*
 * Tests what loading the mod leaves behind: the registry entries and spawn eggs for the three
 * mobs, the order of the spawn-egg tab, the model layers and renderers from the client entrypoint,
 * eggs that place their mob, phantoms removed on load, and the overworld monster spawn entries.
 * The last test ticks a whole server through a night and expects both ghosts and brackens to
 * spawn.
 */
package fr.zalvilio.real_ghost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.zalvilio.real_ghost.client.model.BrackenModel;
import fr.zalvilio.real_ghost.client.model.FlyingWhaleModel;
import fr.zalvilio.real_ghost.client.model.GhostModel;
import fr.zalvilio.real_ghost.registry.ModEntityTypes;
import fr.zalvilio.real_ghost.registry.ModItems;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.loader.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadingTest {
    @BeforeAll
    static void load() throws Exception {
        FabricLoader.load();
    }

    @Test
    void loadingRegistersTheTypesAndTheirEggsAtTheEndOfTheSpawnEggTab() {
        // Registry path names mapped to the types they must resolve to under the mod's namespace.
        Map<String, EntityType<?>> types = Map.of("ghost", ModEntityTypes.GHOST, "bracken", ModEntityTypes.BRACKEN, "flying_whale", ModEntityTypes.FLYING_WHALE);
        types.forEach((name, type) -> {
            assertSame(type, BuiltInRegistries.ENTITY_TYPE.getValue(RealGhostMod.id(name)));
            // Each egg is registered under the mob's name with _spawn_egg added, and must be a
            // SpawnEggItem.
            assertTrue(BuiltInRegistries.ITEM.getValue(RealGhostMod.id(name + "_spawn_egg")) instanceof SpawnEggItem);
        });

        List<Item> tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.withDefaultNamespace("spawn_eggs")).getDisplayItems();
        // The whole tab is compared, so the mod's three eggs must come right after the phantom
        // egg, in this order, and nothing else may follow.
        assertEquals(List.of(Items.PHANTOM_SPAWN_EGG, ModItems.GHOST_SPAWN_EGG, ModItems.BRACKEN_SPAWN_EGG, ModItems.FLYING_WHALE_SPAWN_EGG), tab);
    }

    @Test
    void theClientEntrypointRegistersThreeLayersAndThreeRenderers() {
        // The key sets must match exactly: three layers and three renderers, with no extras.
        assertEquals(Set.of(GhostModel.LAYER_LOCATION, BrackenModel.LAYER_LOCATION, FlyingWhaleModel.LAYER_LOCATION), ModelLayerRegistry.getLayers().keySet());
        assertEquals(Set.of(ModEntityTypes.GHOST, ModEntityTypes.BRACKEN, ModEntityTypes.FLYING_WHALE), EntityRendererRegistry.getProviders().keySet());
    }

    @Test
    void usingEachEggSpawnsItsMobWhereItIsUsed() {
        ServerLevel level = new MinecraftServer().overworld();
        Map<Item, EntityType<?>> eggs = Map.of(ModItems.GHOST_SPAWN_EGG, ModEntityTypes.GHOST, ModItems.BRACKEN_SPAWN_EGG, ModEntityTypes.BRACKEN, ModItems.FLYING_WHALE_SPAWN_EGG, ModEntityTypes.FLYING_WHALE);
        eggs.forEach((egg, type) -> {
            // useOn returns the mob it spawned, which must be the only live one of its type and
            // stand on the block the egg was used on.
            Entity mob = ((SpawnEggItem) egg).useOn(level, new BlockPos(3, 70, -4));
            assertSame(type, mob.getType());
            assertEquals(List.of(mob), level.getEntities(type, Entity::isAlive));
            assertEquals(new BlockPos(3, 70, -4), mob.blockPosition());
        });
    }

    @Test
    void aLoadedPhantomIsDiscardedAndOtherMobsAreNot() {
        ServerLevel level = new MinecraftServer().overworld();
        Entity phantom = ((SpawnEggItem) Items.PHANTOM_SPAWN_EGG).useOn(level, new BlockPos(0, 70, 0));
        Entity ghost = ((SpawnEggItem) ModItems.GHOST_SPAWN_EGG).useOn(level, new BlockPos(0, 70, 0));

        // A phantom placed with its own egg ends up removed; a ghost placed the same way stays.
        assertTrue(phantom.isRemoved());
        assertFalse(ghost.isRemoved());
        assertEquals(List.of(), level.getEntities(EntityType.PHANTOM, Entity::isAlive));
    }

    @Test
    void aNightBesideAPlayerBringsGhostsAndBrackensFromTheOverworldsMonsterSpawns() {
        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = server.overworld();
        // Each overworld monster spawn entry becomes a list of type, weight, minimum group size
        // and maximum group size.
        List<List<Object>> spawns = BiomeModifications.spawnsFor(overworld, MobCategory.MONSTER).stream()
                .map(spawn -> List.<Object>of(spawn.type(), spawn.weight(), spawn.minGroupSize(), spawn.maxGroupSize()))
                .toList();
        // Exactly two entries: ghosts with weight 18 in groups of 1 to 2, then brackens with
        // weight 7, one at a time.
        assertEquals(List.of(List.of(ModEntityTypes.GHOST, 18, 1, 2), List.of(ModEntityTypes.BRACKEN, 7, 1, 1)), spawns);

        // The clock starts at 13,000, the start of the night.
        overworld.setDefaultClockTime(13_000L);
        // A creative player gives the spawner a player to spawn near.
        RecordingLevel.join(overworld, 0.0, 64.0, 0.0, GameType.CREATIVE);
        Set<EntityType<?>> spawned = new HashSet<>();
        // From nightfall to the end of the brackens' dark hours at 1000.
        for (int tick = 0; tick < 12_000 && spawned.size() < 2; tick++) {
            server.tick();
            for (EntityType<?> type : List.of(ModEntityTypes.GHOST, ModEntityTypes.BRACKEN)) {
                if (!overworld.getEntities(type, Entity::isAlive).isEmpty()) {
                    // The set records each type once it has been seen alive, so the loop can end
                    // as soon as both appear.
                    spawned.add(type);
                }
            }
        }
        assertEquals(Set.of(ModEntityTypes.GHOST, ModEntityTypes.BRACKEN), spawned);
    }
}
