// Stand-in for Fabric API's entity type builder, for mob types.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.levelgen.Heightmap;

public final class FabricEntityTypeBuilder<T extends Mob> {
    private MobCategory category;
    private EntityType.EntityFactory<T> factory;
    private EntityDimensions dimensions;
    private AttributeSupplier attributes;
    private EntityType.SpawnPredicate<T> spawnPredicate;

    private FabricEntityTypeBuilder() {
    }

    public static <T extends Mob> FabricEntityTypeBuilder<T> createMob() {
        return new FabricEntityTypeBuilder<>();
    }

    public FabricEntityTypeBuilder<T> mobCategory(MobCategory category) {
        this.category = category;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <N extends T> FabricEntityTypeBuilder<N> entityFactory(EntityType.EntityFactory<N> factory) {
        FabricEntityTypeBuilder<N> builder = (FabricEntityTypeBuilder<N>) this;
        builder.factory = factory;
        return builder;
    }

    public FabricEntityTypeBuilder<T> dimensions(EntityDimensions dimensions) {
        this.dimensions = dimensions;
        return this;
    }

    public FabricEntityTypeBuilder<T> defaultAttributes(Supplier<AttributeSupplier.Builder> attributes) {
        this.attributes = attributes.get().build();
        return this;
    }

    /**
     * Placement type and heightmap are ignored here, while Fabric API's builder keeps them with
     * the predicate.
     */
    public FabricEntityTypeBuilder<T> spawnPlacement(SpawnPlacementTypes placementType, Heightmap.Types heightmap, EntityType.SpawnPredicate<T> spawnPredicate) {
        this.spawnPredicate = spawnPredicate;
        return this;
    }

    /**
     * Ignored here, as is the update rate below, while Fabric API stores both for entity tracking.
     */
    public FabricEntityTypeBuilder<T> trackRangeBlocks(int blocks) {
        return this;
    }

    public FabricEntityTypeBuilder<T> trackedUpdateRate(int ticks) {
        return this;
    }

    public EntityType<T> build(ResourceKey<EntityType<?>> key) {
        return new EntityType<>(key, factory, category, dimensions, attributes, spawnPredicate);
    }
}
