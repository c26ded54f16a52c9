// Stand-in for Minecraft's server level: players, entity load events, despawning, natural spawning.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private static final int SPAWN_INTERVAL_TICKS = 20;
    private static final int MAX_MONSTERS = 8;

    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension, false);
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    /**
     * Fixed at normal here, while Minecraft reads the world's setting.
     */
    public Difficulty getDifficulty() {
        return Difficulty.NORMAL;
    }

    /**
     * Wraps only the difficulty here, while Minecraft also weighs time and how long the chunk has
     * been inhabited.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(getDifficulty());
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        super.addFreshEntity(entity);
        if (entity instanceof ServerPlayer player) {
            players.add(player);
        }
        LOGGER.info("{} appears at {}", entity, at(entity.getX(), entity.getY(), entity.getZ()));
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        // Always true here, while Minecraft returns false when an entity cannot be added, such as
        // one with a duplicate UUID.
        return true;
    }

    public int sendParticles(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        LOGGER.info("particles {} x{} at {}", type.name(), count, at(x, y, z));
        // Returns the particle count here, while Minecraft returns how many players were sent the
        // particles.
        return count;
    }

    @Override
    public void tick() {
        super.tick();
        players.removeIf(Entity::isRemoved);
        if (getDefaultClockTime() % SPAWN_INTERVAL_TICKS == 0) {
            spawnMonsters();
        }
    }

    @Override
    protected void tickEntities() {
        super.tickEntities();
        for (Entity entity : List.copyOf(entities)) {
            if (entity instanceof Mob mob && !mob.isRemoved()) {
                mob.checkDespawn();
            }
        }
    }

    /**
     * Every 20 ticks, this picks one weighted entry per player, 24 to 32 blocks away at ground
     * level, while fewer than 8 monsters live, unlike Minecraft's per-chunk spawning under mob
     * caps.
     */
    private void spawnMonsters() {
        List<BiomeModifications.SpawnEntry> spawns = BiomeModifications.spawnsFor(this, MobCategory.MONSTER);
        int totalWeight = spawns.stream().mapToInt(BiomeModifications.SpawnEntry::weight).sum();
        for (ServerPlayer player : List.copyOf(players)) {
            if (totalWeight == 0 || countMonsters() >= MAX_MONSTERS) {
                return;
            }
            double angle = getRandom().nextDouble() * Math.PI * 2.0;
            double distance = 24.0 + getRandom().nextDouble() * 8.0;
            BlockPos pos = BlockPos.containing(player.getX() + Math.cos(angle) * distance, GROUND_LEVEL, player.getZ() + Math.sin(angle) * distance);
            int choice = getRandom().nextInt(totalWeight);
            for (BiomeModifications.SpawnEntry spawn : spawns) {
                choice -= spawn.weight();
                if (choice < 0) {
                    spawnGroup(spawn.type(), spawn.minGroupSize(), spawn.maxGroupSize(), pos);
                    break;
                }
            }
        }
    }

    private <T extends Mob> void spawnGroup(EntityType<T> type, int minGroupSize, int maxGroupSize, BlockPos pos) {
        if (!type.checkSpawnRules(this, EntitySpawnReason.NATURAL, pos, getRandom())) {
            return;
        }
        int count = minGroupSize + getRandom().nextInt(maxGroupSize - minGroupSize + 1);
        SpawnGroupData groupData = null;
        for (int i = 0; i < count; i++) {
            T mob = type.create(this, EntitySpawnReason.NATURAL);
            mob.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, getRandom().nextFloat() * 360.0F, 0.0F);
            groupData = mob.finalizeSpawn(this, getCurrentDifficultyAt(pos), EntitySpawnReason.NATURAL, groupData);
            addFreshEntity(mob);
        }
    }

    private long countMonsters() {
        return entities.stream().filter(entity -> entity.getType().getCategory() == MobCategory.MONSTER && entity.isAlive()).count();
    }
}
