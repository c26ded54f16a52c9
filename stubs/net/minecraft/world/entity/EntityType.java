// Stand-in for Minecraft's entity type: factory, category, size, default attributes, spawn rule.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Every type built by register gets a spawn rule that always returns true, so checkSpawnRules
 * passes at any place, light or difficulty, unlike Minecraft, whose registered spawn rules can
 * refuse a spawn. PLAYER has a null factory, so calling create on it throws NullPointerException.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Phantom> PHANTOM = register("phantom", Phantom::new, MobCategory.MONSTER, EntityDimensions.scalable(0.9F, 0.5F), Monster.createMonsterAttributes());
    public static final EntityType<Player> PLAYER = register("player", null, MobCategory.MISC, EntityDimensions.scalable(0.6F, 1.8F), Player.createAttributes());

    private final ResourceKey<EntityType<?>> key;
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final AttributeSupplier attributes;
    private final SpawnPredicate<T> spawnPredicate;

    public EntityType(ResourceKey<EntityType<?>> key, EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, AttributeSupplier attributes, SpawnPredicate<T> spawnPredicate) {
        this.key = key;
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.attributes = attributes;
        this.spawnPredicate = spawnPredicate;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, AttributeSupplier.Builder attributes) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType<>(
                ResourceKey.create(Registries.ENTITY_TYPE, id), factory, category, dimensions, attributes.build(),
                (type, level, reason, pos, random) -> true
        ));
    }

    public T create(Level level, EntitySpawnReason spawnReason) {
        return factory.create(this, level);
    }

    public boolean checkSpawnRules(ServerLevelAccessor level, EntitySpawnReason spawnReason, BlockPos pos, RandomSource random) {
        return spawnPredicate.test(this, level, spawnReason, pos, random);
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getHeight() {
        return dimensions.height();
    }

    public AttributeSupplier getDefaultAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        return key.location().toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason spawnReason, BlockPos pos, RandomSource random);
    }
}
