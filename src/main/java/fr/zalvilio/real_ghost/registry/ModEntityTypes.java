/*
 * Registers three custom mob types in the game's entity registry and adds natural Overworld spawns
 * for two of them. Registration happens in the static field initializers, in the order the fields
 * are written, the first time anything touches this class. Each type gets its hitbox size, default
 * attributes, a spawn-placement check that delegates to the entity's own canSpawn, and client
 * tracking settings. register() then adds the ghost and the bracken to the monster spawn pool of
 * every Overworld biome. The flying whale gets no biome spawn entry; FlyingWhaleSpawner places it
 * instead.
 */
package fr.zalvilio.real_ghost.registry;

import fr.zalvilio.real_ghost.RealGhostMod;
import fr.zalvilio.real_ghost.entity.BrackenEntity;
import fr.zalvilio.real_ghost.entity.FlyingWhaleEntity;
import fr.zalvilio.real_ghost.entity.GhostEntity;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;

public final class ModEntityTypes {
    /**
     * Spawn weights are relative to the other MONSTER entries in a biome's pool, so a ghost entry
     * is picked 18 times for every 7 bracken picks. Ghosts arrive in groups of one or two, and
     * brackens arrive alone.
     */
    private static final int GHOST_SPAWN_WEIGHT = 18;
    private static final int MIN_GHOSTS_PER_SPAWN = 1;
    private static final int MAX_GHOSTS_PER_SPAWN = 2;
    private static final int BRACKEN_SPAWN_WEIGHT = 7;
    private static final int MIN_BRACKENS_PER_SPAWN = 1;
    private static final int MAX_BRACKENS_PER_SPAWN = 1;

    /**
     * The ghost uses a 0.72 × 1.85 block hitbox and ground placement on the motion-blocking
     * heightmap, ignoring leaves. Clients within 48 blocks get position updates every 2 ticks.
     */
    public static final Identifier GHOST_ID = RealGhostMod.id("ghost");
    // createMob() infers the builder as a plain Mob type, hence the raw cast
    public static final EntityType<GhostEntity> GHOST = (EntityType) Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            GHOST_ID,
            FabricEntityTypeBuilder.createMob()
                    .mobCategory(MobCategory.MONSTER)
                    .entityFactory(GhostEntity::new)
                    .dimensions(EntityDimensions.scalable(0.72F, 1.85F))
                    .defaultAttributes(GhostEntity::createAttributes)
                    .spawnPlacement(
                            SpawnPlacementTypes.ON_GROUND,
                            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                            GhostEntity::canSpawn
                    )
                    .trackRangeBlocks(48)
                    .trackedUpdateRate(2)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, GHOST_ID))
    );

    /**
     * The bracken has the same width as the ghost but is 2.7 blocks tall, and it is tracked out to
     * 64 blocks so it stays visible from farther away.
     */
    public static final Identifier BRACKEN_ID = RealGhostMod.id("bracken");
    public static final EntityType<BrackenEntity> BRACKEN = (EntityType) Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            BRACKEN_ID,
            FabricEntityTypeBuilder.createMob()
                    .mobCategory(MobCategory.MONSTER)
                    .entityFactory(BrackenEntity::new)
                    .dimensions(EntityDimensions.scalable(0.72F, 2.7F))
                    .defaultAttributes(BrackenEntity::createAttributes)
                    .spawnPlacement(
                            SpawnPlacementTypes.ON_GROUND,
                            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                            BrackenEntity::canSpawn
                    )
                    .trackRangeBlocks(64)
                    .trackedUpdateRate(2)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, BRACKEN_ID))
    );

    /**
     * The whale is AMBIENT with NO_RESTRICTIONS placement because it floats in the air, and its
     * hitbox is 36 × 11 blocks. The 256-block tracking range covers the 92–138 block ring where
     * FlyingWhaleSpawner places it, so clients already receive it when it appears.
     */
    public static final Identifier FLYING_WHALE_ID = RealGhostMod.id("flying_whale");
    public static final EntityType<FlyingWhaleEntity> FLYING_WHALE = (EntityType) Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            FLYING_WHALE_ID,
            FabricEntityTypeBuilder.createMob()
                    .mobCategory(MobCategory.AMBIENT)
                    .entityFactory(FlyingWhaleEntity::new)
                    .dimensions(EntityDimensions.scalable(36.0F, 11.0F))
                    .defaultAttributes(FlyingWhaleEntity::createAttributes)
                    .spawnPlacement(
                            SpawnPlacementTypes.NO_RESTRICTIONS,
                            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                            FlyingWhaleEntity::canSpawn
                    )
                    .trackRangeBlocks(256)
                    .trackedUpdateRate(3)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, FLYING_WHALE_ID))
    );

    private ModEntityTypes() {
    }

    /**
     * Reading GHOST and BRACKEN here forces the static registrations above to run first. The spawn
     * entries therefore always refer to types that are already registered.
     */
    public static void register() {
        BiomeModifications.addSpawn(
                BiomeSelectors.foundInOverworld(),
                MobCategory.MONSTER,
                GHOST,
                GHOST_SPAWN_WEIGHT,
                MIN_GHOSTS_PER_SPAWN,
                MAX_GHOSTS_PER_SPAWN
        );
        BiomeModifications.addSpawn(
                BiomeSelectors.foundInOverworld(),
                MobCategory.MONSTER,
                BRACKEN,
                BRACKEN_SPAWN_WEIGHT,
                MIN_BRACKENS_PER_SPAWN,
                MAX_BRACKENS_PER_SPAWN
        );
    }
}
