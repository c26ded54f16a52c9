// Stand-in for Minecraft's mob: target, server AI step, navigation, ambient sound, despawning.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    private static final double DESPAWN_DISTANCE = 128.0;
    private static final double RANDOM_DESPAWN_DISTANCE = 32.0;
    private static final int RANDOM_DESPAWN_CHANCE = 800;

    protected int xpReward;
    private final PathNavigation navigation = new PathNavigation(this);
    private LivingEntity target;
    private boolean aggressive;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH, 20.0);
    }

    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel serverLevel) {
            customServerAiStep(serverLevel);
            if (isAlive()) {
                navigation.tick();
                tickAmbientSound();
            }
        }
    }

    protected void customServerAiStep(ServerLevel level) {
    }

    private void tickAmbientSound() {
        // The sound plays once the counter reaches the interval, then waits up to half as long
        // again, unlike Minecraft's per-tick random chance.
        if (++ambientSoundTime >= getAmbientSoundInterval()) {
            ambientSoundTime = -random.nextInt(getAmbientSoundInterval() / 2 + 1);
            playSound(getAmbientSound(), getSoundVolume(), getVoicePitch());
        }
    }

    protected SoundEvent getAmbientSound() {
        return null;
    }

    public int getAmbientSoundInterval() {
        return 80;
    }

    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, SpawnGroupData spawnGroupData) {
        return spawnGroupData;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    public void checkDespawn() {
        // With no players, closest stays Double.MAX_VALUE and the mob is discarded, unlike
        // Minecraft, which leaves it when no player is found.
        double closest = Double.MAX_VALUE;
        for (ServerPlayer player : ((ServerLevel) level()).players()) {
            closest = Math.min(closest, distanceToSqr(player));
        }
        boolean far = closest > DESPAWN_DISTANCE * DESPAWN_DISTANCE
                || closest > RANDOM_DESPAWN_DISTANCE * RANDOM_DESPAWN_DISTANCE && random.nextInt(RANDOM_DESPAWN_CHANCE) == 0;
        if (far && removeWhenFarAway(closest)) {
            discard();
        }
    }
}
