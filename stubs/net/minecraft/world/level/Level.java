// Stand-in for Minecraft's level: a flat world whose ground fills every block below GROUND_LEVEL.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Level {
    public static final Logger LOGGER = LoggerFactory.getLogger("world");
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final int GROUND_LEVEL = 64;

    protected final List<Entity> entities = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();
    private long clockTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getDefaultClockTime() {
        return clockTime;
    }

    public void setDefaultClockTime(long clockTime) {
        this.clockTime = clockTime;
    }

    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 319;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public boolean canSeeSky(BlockPos pos) {
        // No blocks are looked up, where Minecraft checks the heightmap.
        return pos.getY() >= GROUND_LEVEL;
    }

    public int getMaxLocalRawBrightness(BlockPos pos) {
        if (!canSeeSky(pos)) {
            return 0;
        }
        long time = Math.floorMod(clockTime, 24_000L);
        // Brightness jumps between fixed values, for example clock time 37 000 wraps to 13 000 and
        // gives 4, where Minecraft dims sky light gradually.
        return time >= 13_000L && time < 23_000L ? 4 : 15;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntities(EntityType<T> type, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity.getType() == type) {
                @SuppressWarnings("unchecked")
                T typed = (T) entity;
                if (predicate.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    public void tick() {
        clockTime++;
        tickEntities();
        entities.removeIf(Entity::isRemoved);
    }

    protected void tickEntities() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
    }

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only logs the sound, with no hearing range or listeners as in Minecraft.
        LOGGER.info("sound {} at {} ({} {})", sound.name(), at(x, y, z), source, String.format("%.2f/%.2f", volume, pitch));
    }

    /**
     * Does nothing, where Minecraft's client spawns the particle.
     */
    public void addParticle(SimpleParticleType type, double x, double y, double z, double dx, double dy, double dz) {
    }

    protected static String at(double x, double y, double z) {
        return String.format("%.1f %.1f %.1f", x, y, z);
    }
}
