/*
 * Gives the tests an overworld level at a chosen clock time that collects the names of the sounds
 * and particles sent to it instead of playing them. It also carries shared helpers: a RandomSource
 * fixed to one value, players joined in a game mode, mobs placed at a point, and a tick loop for a
 * single entity. The static helpers work on any ServerLevel, and the spawner tests use them on a
 * real server's levels.
 */
package fr.zalvilio.real_ghost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/**
 * A server level that keeps the names of the sounds and particles played in it.
 */
class RecordingLevel extends ServerLevel {
    /**
     * Names are kept in call order, and duplicates are kept as well.
     */
    final List<String> sounds = new ArrayList<>();
    final List<String> particles = new ArrayList<>();

    RecordingLevel(long clockTime) {
        super(Level.OVERWORLD);
        // The clock is set at construction, so the time of day is fixed before any entity is
        // added.
        setDefaultClockTime(clockTime);
    }

    /**
     * Only nextInt is overridden. It returns value for any bound, so callers pass a value below
     * the bound that the code under test uses.
     */
    static RandomSource roll(int value) {
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                return value;
            }
        };
    }

    ServerPlayer player(double x, double y, double z, GameType gameMode) {
        return join(this, x, y, z, gameMode);
    }

    /**
     * Static, so the spawner tests can join players into a real server's levels and not only into
     * a RecordingLevel.
     */
    static ServerPlayer join(ServerLevel level, double x, double y, double z, GameType gameMode) {
        ServerPlayer player = new ServerPlayer(level);
        // Zero yaw and pitch: the bracken tests depend on the player facing +z.
        player.snapTo(x, y, z, 0.0F, 0.0F);
        player.setGameMode(gameMode);
        level.addFreshEntity(player);
        return player;
    }

    <T extends Mob> T mob(EntityType<T> type, double x, double y, double z) {
        // Created with the natural spawn reason, placed facing zero yaw, then added to this level.
        T mob = type.create(this, EntitySpawnReason.NATURAL);
        mob.snapTo(x, y, z, 0.0F, 0.0F);
        addFreshEntity(mob);
        return mob;
    }

    static void tick(Entity entity, int ticks) {
        // Stops as soon as the entity is removed, so tests can pass a generous count and then
        // check isRemoved.
        for (int i = 0; i < ticks && !entity.isRemoved(); i++) {
            entity.tick();
        }
    }

    boolean played(SoundEvent sound) {
        // Matches by sound name, in the same form that playSound records.
        return sounds.contains(sound.name());
    }

    @Override
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only the name is kept. Position, source, volume and pitch are dropped.
        sounds.add(sound.name());
    }

    @Override
    public int sendParticles(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Only the type name is kept, so tests can check that a particle appeared but not where.
        particles.add(type.name());
        // Returns count, the number of particles asked for.
        return count;
    }
}
