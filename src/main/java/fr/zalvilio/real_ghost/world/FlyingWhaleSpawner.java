/*
 * Spawns flying whales near Overworld players on a schedule, outside the biome spawn system. A
 * server-tick listener counts down and runs a check every 400 ticks. Each check splits the
 * Overworld day into three 8000-tick windows and allows one successful spawn per window, with no
 * more than two living whales loaded. Static fields hold the countdown, the current day and a bit
 * mask of windows already used. These fields are shared by every server started in the same JVM
 * and are not written to the save. A spawn picks a random eligible player and places the whale on
 * a ring 92–138 blocks away at a random height.
 */
package fr.zalvilio.real_ghost.world;

import fr.zalvilio.real_ghost.entity.FlyingWhaleEntity;
import fr.zalvilio.real_ghost.registry.ModEntityTypes;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class FlyingWhaleSpawner {
    private static final int DAY_TICKS = 24_000;
    private static final int SPAWN_WINDOWS_PER_DAY = 3;
    private static final int SPAWN_WINDOW_TICKS = DAY_TICKS / SPAWN_WINDOWS_PER_DAY;
    private static final int CHECK_INTERVAL_TICKS = 400;
    private static final int MAX_LOADED_WHALES = 2;
    private static final double SPAWN_MIN_RADIUS = 92.0;
    private static final double SPAWN_RADIUS_VARIANCE = 46.0;
    private static final double SPAWN_Y_MARGIN = 22.0;

    /**
     * Starting at 400 means the first check runs 400 ticks after the listener is registered.
     */
    private static int ticksUntilCheck = CHECK_INTERVAL_TICKS;
    /**
     * Long.MIN_VALUE never equals a real day, so the first check always clears the mask.
     */
    private static long trackedDay = Long.MIN_VALUE;
    private static int spawnedWindowsMask;

    private FlyingWhaleSpawner() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(FlyingWhaleSpawner::tick);
    }

    private static void tick(final MinecraftServer server) {
        // At 20 ticks per second, the rest of this method runs about once every 20 seconds.
        ticksUntilCheck--;
        if (ticksUntilCheck > 0) {
            return;
        }
        ticksUntilCheck = CHECK_INTERVAL_TICKS;

        final ServerLevel level = server.overworld();
        // floorDiv and floorMod keep dayTime in 0..23999 even for negative clock values. For
        // example, clockTime 50_000 gives day 2, dayTime 2000, window 0 and mask 1, and clockTime
        // -1 gives day -1, dayTime 23999, window 2 and mask 4.
        final long clockTime = level.getDefaultClockTime();
        final long day = Math.floorDiv(clockTime, DAY_TICKS);
        final int dayTime = Math.floorMod(clockTime, DAY_TICKS);
        // At most one whale per window of the day; each window has its own bit in the mask
        final int window = Math.min(SPAWN_WINDOWS_PER_DAY - 1, dayTime / SPAWN_WINDOW_TICKS);
        final int windowMask = 1 << window;

        if (day != trackedDay) {
            trackedDay = day;
            spawnedWindowsMask = 0;
        }
        // A failed attempt leaves the window's bit unset, so later checks in the same window can
        // try again. Once the bit is set, the window is skipped until the day number changes.
        if ((spawnedWindowsMask & windowMask) != 0 || countLoadedWhales(level) >= MAX_LOADED_WHALES) {
            return;
        }

        final List<ServerPlayer> candidates = getCandidates(server);
        if (candidates.isEmpty()) {
            return;
        }

        final RandomSource random = level.getRandom();
        // The player is chosen uniformly from the candidates, so players in crowded areas are no
        // more likely to be picked than players alone.
        final ServerPlayer player = candidates.get(random.nextInt(candidates.size()));
        if (spawnFor(level, player, random)) {
            spawnedWindowsMask |= windowMask;
        }
    }

    /**
     * Only living, non-spectator players in the Overworld count. If the list is empty, the check
     * ends without using the window.
     */
    private static List<ServerPlayer> getCandidates(final MinecraftServer server) {
        final List<ServerPlayer> candidates = new ArrayList<>();
        for (final ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player.level().dimension() == Level.OVERWORLD && player.isAlive() && !player.isSpectator()) {
                candidates.add(player);
            }
        }
        return candidates;
    }

    private static int countLoadedWhales(final ServerLevel level) {
        return level.getEntities(ModEntityTypes.FLYING_WHALE, LivingEntity::isAlive).size();
    }

    private static boolean spawnFor(final ServerLevel level, final ServerPlayer player, final RandomSource random) {
        // The angle is uniform around the player. A radius of 92 plus up to 46 puts the whale
        // between 92 and 138 blocks away horizontally.
        final double angle = random.nextDouble() * Math.PI * 2.0;
        final double radius = SPAWN_MIN_RADIUS + random.nextDouble() * SPAWN_RADIUS_VARIANCE;
        final double x = player.getX() + Mth.cos((float) angle) * radius;
        final double z = player.getZ() + Mth.sin((float) angle) * radius;
        final double y = randomWorldY(level, random);
        final BlockPos blockPos = BlockPos.containing(x, y, z);
        // create can return null, and the position must also pass the same canSpawn rule used for
        // placement. Either failure returns false without consuming the window.
        final FlyingWhaleEntity whale = ModEntityTypes.FLYING_WHALE.create(level, EntitySpawnReason.NATURAL);
        if (whale == null || !FlyingWhaleEntity.canSpawn(
                ModEntityTypes.FLYING_WHALE,
                level,
                EntitySpawnReason.NATURAL,
                blockPos,
                random
        )) {
            return false;
        }

        // Multiplying by 57.295776 converts radians to degrees, and the 90-degree offset turns
        // that into the entity's yaw. seedOrbit receives angle + π, which is the bearing from the
        // whale back toward the player.
        whale.snapTo(x, y, z, (float) (angle * 57.295776F) - 90.0F, 0.0F);
        whale.seedOrbit(angle + Math.PI);
        whale.finalizeSpawn(level, level.getCurrentDifficultyAt(blockPos), EntitySpawnReason.NATURAL, null);
        // The particles and sound play only after the level accepts the entity, so a rejected
        // spawn produces no effects.
        if (!level.addFreshEntity(whale)) {
            return false;
        }

        level.sendParticles(ParticleTypes.CLOUD, x, y + 2.5, z, 44, 5.0, 1.8, 5.0, 0.03);
        level.playSound(null, x, y + 2.5, z, SoundEvents.ELDER_GUARDIAN_AMBIENT, SoundSource.NEUTRAL, 0.65F, 0.34F);
        return true;
    }

    /**
     * Leaves 22 blocks of margin at both ends of the level's height range. For a level with
     * getMinY -64 and getMaxY 319, y falls in [-42, 297). If the range is too short to leave room
     * for both margins, the midpoint is used.
     */
    private static double randomWorldY(final ServerLevel level, final RandomSource random) {
        final double minY = level.getMinY() + SPAWN_Y_MARGIN;
        final double maxY = level.getMaxY() - SPAWN_Y_MARGIN;
        if (maxY <= minY) {
            return (minY + maxY) * 0.5;
        }
        return minY + random.nextDouble() * (maxY - minY);
    }
}
