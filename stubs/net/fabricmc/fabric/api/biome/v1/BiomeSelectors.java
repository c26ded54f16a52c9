// Stand-in for Fabric API's biome selectors; the stand-in world has one biome per dimension.
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.Predicate;

import net.minecraft.world.level.Level;

public final class BiomeSelectors {
    private BiomeSelectors() {
    }

    public static Predicate<Level> foundInOverworld() {
        return level -> level.dimension() == Level.OVERWORLD;
    }
}
