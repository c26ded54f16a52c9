// Stand-in for Minecraft's particle types, named after their constants.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType CLOUD = new SimpleParticleType("cloud");
    public static final SimpleParticleType POOF = new SimpleParticleType("poof");
    public static final SimpleParticleType SCRAPE = new SimpleParticleType("scrape");
    public static final SimpleParticleType SCULK_SOUL = new SimpleParticleType("sculk_soul");
    public static final SimpleParticleType SMOKE = new SimpleParticleType("smoke");
    public static final SimpleParticleType SOUL = new SimpleParticleType("soul");
    public static final SimpleParticleType SPORE_BLOSSOM_AIR = new SimpleParticleType("spore_blossom_air");
    public static final SimpleParticleType FALLING_SPORE_BLOSSOM = new SimpleParticleType("falling_spore_blossom");
    public static final SimpleParticleType WHITE_SMOKE = new SimpleParticleType("white_smoke");

    private ParticleTypes() {
    }
}
