// Stand-in for Fabric API's biome modifications: keeps the added spawn entries for natural spawning.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public final class BiomeModifications {
    private static final List<SpawnEntry> SPAWNS = new ArrayList<>();

    private BiomeModifications() {
    }

    /**
     * Selectors here test a whole Level, unlike Fabric API, whose selectors test a biome selection
     * context.
     */
    public static void addSpawn(Predicate<Level> selector, MobCategory category, EntityType<? extends Mob> type, int weight, int minGroupSize, int maxGroupSize) {
        SPAWNS.add(new SpawnEntry(selector, category, type, weight, minGroupSize, maxGroupSize));
    }

    public static List<SpawnEntry> spawnsFor(Level level, MobCategory category) {
        return SPAWNS.stream().filter(entry -> entry.category() == category && entry.selector().test(level)).toList();
    }

    public record SpawnEntry(Predicate<Level> selector, MobCategory category, EntityType<? extends Mob> type, int weight, int minGroupSize, int maxGroupSize) {
    }
}
