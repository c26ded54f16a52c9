// Stand-in for Minecraft's random source, over java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Minecraft's RandomSource is an interface, not a Random.
 */
public class RandomSource extends Random {
    protected RandomSource() {
    }

    protected RandomSource(long seed) {
        super(seed);
    }

    public static RandomSource create() {
        return new RandomSource();
    }

    public static RandomSource create(long seed) {
        return new RandomSource(seed);
    }
}
