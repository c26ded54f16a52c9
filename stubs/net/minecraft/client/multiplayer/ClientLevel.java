// Stand-in for Minecraft's client-side level: entities tick without server AI; particles are shown.
package net.minecraft.client.multiplayer;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    @Override
    public void addParticle(SimpleParticleType type, double x, double y, double z, double dx, double dy, double dz) {
        LOGGER.info("particle {} at {}", type.name(), at(x, y, z));
    }
}
