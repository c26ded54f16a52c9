/*
 * Drives a flying mob that cannot be damaged, collided with or pushed, and drifts through the
 * Overworld sky. On each server AI step it re-applies its floating flags and looks for the nearest
 * living, non-spectator player within 520 blocks. With such a player it steers toward points on a
 * random orbit around them; without one it wanders slowly near itself and counts the ticks spent
 * alone. It vanishes in a puff once it is old enough, or once it has been alone too long after a
 * minimum age. On every tick it eases its rotation toward its motion, and clients also draw a
 * cloud wake.
 */
package fr.zalvilio.real_ghost.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public final class FlyingWhaleEntity extends Mob {
    /**
     * Save-data keys; only the orbit angle and the lost-player counter are persisted by this
     * class.
     */
    private static final String ORBIT_ANGLE_KEY = "OrbitAngle";
    private static final String LOST_PLAYER_TICKS_KEY = "LostPlayerTicks";
    /**
     * Used three ways: the companion search radius, the FOLLOW_RANGE attribute, and the
     * render-distance cutoff (compared squared, 270400).
     */
    private static final double COMPANION_RANGE = 520.0D;
    private static final double MIN_WANDER_RADIUS = 68.0D;
    private static final double WANDER_RADIUS_VARIANCE = 72.0D;
    /**
     * A player-orbit target farther than this from the player is replaced, and isTooFarFromPlayers
     * uses the same radius.
     */
    private static final double DESPAWN_RANGE = 620.0D;
    /**
     * Keeps spawn heights and every random wander height 18 blocks inside the world's vertical
     * bounds.
     */
    private static final double WORLD_Y_MARGIN = 18.0D;
    /**
     * Squared threshold, equal to 0.01 blocks, below which motion or offset counts as "not moving"
     * for facing and breathing direction.
     */
    private static final double MIN_LOOK_DISTANCE_SQR = 0.0001D;
    /**
     * A player-orbit target counts as reached within 28 blocks (784 squared).
     */
    private static final double WANDER_TARGET_REACHED_DISTANCE_SQR = 28.0D * 28.0D;
    /**
     * At 20 ticks per second: 12000 ticks (10 min) minimum age for lonely fading, 14400 ticks (12
     * min) hard age limit, 900 ticks (45 s) alone.
     */
    private static final int MIN_WANDER_TICKS = 20 * 600;
    private static final int MAX_WANDER_TICKS = 20 * 720;
    private static final int NO_PLAYER_DESPAWN_TICKS = 20 * 45;
    /**
     * Caps how far yaw may change per facing update, so turns stay slow.
     */
    private static final float MAX_TURN_DEGREES = 2.8F;
    private static final float MAX_PITCH_DEGREES = 28.0F;

    /**
     * Null until the first AI step picks one; it is shared by orbit and wander mode, so switching
     * modes may keep steering at the old point for a while.
     */
    private Vec3 wanderTarget;
    /**
     * Radians; it only grows as targets are chosen and is never wrapped, and trig handles any
     * value.
     */
    private double orbitAngle;
    /**
     * Consecutive AI steps without a companion; reset to zero as soon as one is found.
     */
    private int lostPlayerTicks;
    /**
     * Countdown to the next blowhole puff.
     */
    private int nextBreathTicks;
    /**
     * Countdown before a fresh orbit target is forced; only decremented while a companion is
     * present.
     */
    private int wanderTargetTicks;

    public FlyingWhaleEntity(EntityType<? extends FlyingWhaleEntity> entityType, Level level) {
        super(entityType, level);
        this.setNoGravity(true);
        this.setInvulnerable(true);
        this.noPhysics = true;
        this.blocksBuilding = false;
        this.xpReward = 0;
        // First breath comes 80 to 199 ticks after construction; finalizeSpawn overrides this for
        // natural spawns.
        this.nextBreathTicks = 80 + this.random.nextInt(120);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The health value is only the attribute default; damage is refused in hurtServer anyway.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 500.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.04D)
                .add(Attributes.FLYING_SPEED, 0.18D)
                .add(Attributes.FOLLOW_RANGE, COMPANION_RANGE)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE, 1.0D);
    }

    /**
     * Allows spawning only in the Overworld with Y strictly inside the margin; for example, with
     * bounds -64 and 320, valid Y is between -46 and 302, exclusive.
     */
    public static boolean canSpawn(EntityType<FlyingWhaleEntity> entityType, ServerLevelAccessor level, EntitySpawnReason spawnReason, BlockPos blockPos, RandomSource random) {
        Level world = level.getLevel();

        return world.dimension() == Level.OVERWORLD
                && blockPos.getY() > world.getMinY() + WORLD_Y_MARGIN
                && blockPos.getY() < world.getMaxY() - WORLD_Y_MARGIN;
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, SpawnGroupData spawnGroupData) {
        SpawnGroupData finalizedSpawn = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);

        // Random starting orbit direction in [0, 2π) and a first breath 60 to 239 ticks away.
        this.orbitAngle = this.random.nextDouble() * Math.PI * 2.0D;
        this.nextBreathTicks = 60 + this.random.nextInt(180);
        this.lostPlayerTicks = 0;

        this.setNoGravity(true);
        this.setInvulnerable(true);
        this.noPhysics = true;

        return finalizedSpawn;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putDouble(ORBIT_ANGLE_KEY, this.orbitAngle);
        output.putInt(LOST_PLAYER_TICKS_KEY, this.lostPlayerTicks);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);

        // A missing angle falls back to a fresh random one and a missing counter to zero, so older
        // saves still load.
        this.orbitAngle = input.getDoubleOr(ORBIT_ANGLE_KEY, this.random.nextDouble() * Math.PI * 2.0D);
        this.lostPlayerTicks = input.getIntOr(LOST_PLAYER_TICKS_KEY, 0);

        this.setNoGravity(true);
        this.setInvulnerable(true);
        this.noPhysics = true;
    }

    @Override
    protected void customServerAiStep(ServerLevel serverLevel) {
        super.customServerAiStep(serverLevel);

        // Flags are re-applied every step so outside changes, such as commands or effects, cannot
        // make the mob fall or take damage.
        this.keepCloudRules();

        final ServerPlayer companion = this.findCompanion(serverLevel);

        if (companion != null) {
            this.lostPlayerTicks = 0;
            this.tickAroundPlayer(serverLevel, companion);
        } else {
            this.lostPlayerTicks++;
            this.tickSlowWander(serverLevel);
        }

        // Checked after movement; when it fades, the return skips breathing because the entity has
        // been discarded.
        if (this.shouldFadeNow()) {
            this.fadeAway(serverLevel);
            return;
        }

        this.breatheIfNeeded(serverLevel);
    }

    @Override
    public void tick() {
        super.tick();

        this.keepCloudRules();
        this.updateVisualRotation();

        if (this.level().isClientSide()) {
            this.spawnClientCloudWake();
        }
    }

    @Override
    public boolean hurtServer(ServerLevel serverLevel, DamageSource damageSource, float amount) {
        // No damage is ever taken (returns false); the cloud puff and sound only play when the hit
        // lands on a tick divisible by 10, which limits effect spam from rapid hits.
        if ((this.tickCount % 10) == 0) {
            serverLevel.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY() + 2.6D, this.getZ(), 8, 2.2D, 1.0D, 2.2D, 0.02D);
            serverLevel.playSound(null, this.getX(), this.getY() + 2.0D, this.getZ(), SoundEvents.BREEZE_IDLE_AIR, SoundSource.NEUTRAL, 0.25F, 0.62F);
        }

        return false;
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    @Override
    public boolean skipAttackInteraction(Entity entity) {
        return true;
    }

    @Override
    public boolean canBeHitByProjectile() {
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canBeCollidedWith(Entity entity) {
        return false;
    }

    @Override
    public boolean canCollideWith(Entity entity) {
        return false;
    }

    @Override
    public void push(Entity entity) {
    }

    @Override
    public void push(double x, double y, double z) {
    }

    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public void checkDespawn() {
    }

    @Override
    public boolean shouldBeSaved() {
        // Entities without a custom name are not written to chunk data, so unnamed ones disappear
        // on unload.
        return this.hasCustomName();
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    protected double getDefaultGravity() {
        return 0.0D;
    }

    @Override
    protected void checkFallDamage(double fallDistance, boolean landed, BlockState state, BlockPos pos) {
    }

    @Override
    protected boolean isAffectedByBlocks() {
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.ELDER_GUARDIAN_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.DOLPHIN_AMBIENT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.ELDER_GUARDIAN_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        return 0.72F;
    }

    @Override
    public float getVoicePitch() {
        // Pitch falls in 0.34 to 0.42, well below normal, for a deep voice.
        return 0.34F + this.random.nextFloat() * 0.08F;
    }

    @Override
    public int getAmbientSoundInterval() {
        // 480 ticks, or 24 seconds, between ambient sound chances.
        return 20 * 24;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        return distance < COMPANION_RANGE * COMPANION_RANGE;
    }

    /**
     * Lets spawning code set a starting orbit angle, for example to spread several whales around
     * one player.
     */
    public void seedOrbit(double orbitAngle) {
        this.orbitAngle = orbitAngle;
    }

    /**
     * Called from both tick and customServerAiStep; it also clears fall distance, fire and
     * drowning each time.
     */
    private void keepCloudRules() {
        this.setNoGravity(true);
        this.setInvulnerable(true);
        this.noPhysics = true;
        this.blocksBuilding = false;
        this.resetFallDistance();
        this.clearFire();
        this.setAirSupply(this.getMaxAirSupply());
    }

    /**
     * && binds tighter than ||: fade at 14400 ticks regardless, or at 12000 ticks or more if alone
     * for over 900 steps; for example, tickCount 13000 with 901 lonely steps fades, but tickCount
     * 11000 with 5000 lonely steps does not.
     */
    private boolean shouldFadeNow() {
        return this.tickCount >= MAX_WANDER_TICKS
                || this.tickCount >= MIN_WANDER_TICKS && this.lostPlayerTicks > NO_PLAYER_DESPAWN_TICKS;
    }

    private void tickAroundPlayer(ServerLevel serverLevel, Player player) {
        // Decremented before the check, so a target whose timer has run out is replaced on this
        // same step.
        this.wanderTargetTicks--;

        if (this.needsPlayerWanderTarget(player)) {
            this.wanderTarget = this.choosePlayerWanderTarget(serverLevel, player);
            // The new target is kept for 700 to 1800 ticks (35 to 90 s) unless it is reached or
            // drifts out of range first.
            this.wanderTargetTicks = 20 * (35 + this.random.nextInt(56));
        }

        final double distanceSqr = this.position().distanceToSqr(this.wanderTarget);
        // Far targets get a faster cruise and quicker steering: beyond 180 blocks the speed is
        // 0.30, otherwise 0.14; beyond 120 blocks the blend rate is 0.022, otherwise 0.010.
        final double maxSpeed = distanceSqr > (180.0D * 180.0D) ? 0.30D : 0.14D;
        final double turnSpeed = distanceSqr > (120.0D * 120.0D) ? 0.022D : 0.010D;

        this.moveToward(this.wanderTarget, turnSpeed, maxSpeed);
    }

    private void tickSlowWander(ServerLevel serverLevel) {
        // Retargets when there is no target, the target lies within 3 blocks, or on a 1 in 140
        // chance per step; X and Z move within ±45 blocks, and Y may be anywhere in the allowed
        // band.
        if (this.wanderTarget == null || this.position().distanceToSqr(this.wanderTarget) < (3.0D * 3.0D) || this.random.nextInt(140) == 0) {
            final double targetX = this.getX() + (this.random.nextDouble() - 0.5D) * 90.0D;
            final double targetZ = this.getZ() + (this.random.nextDouble() - 0.5D) * 90.0D;
            final double targetY = this.randomWorldY(serverLevel);
            this.wanderTarget = new Vec3(targetX, targetY, targetZ);
        }

        this.moveToward(this.wanderTarget, 0.012D, 0.12D);
    }

    private boolean needsPlayerWanderTarget(Player player) {
        // Any one reason forces a new target: none yet, timer expired, within 28 blocks of it, or
        // the target lies over 620 blocks from the player because the player moved away.
        return this.wanderTarget == null
                || this.wanderTargetTicks <= 0
                || this.position().distanceToSqr(this.wanderTarget) < WANDER_TARGET_REACHED_DISTANCE_SQR
                || this.wanderTarget.distanceToSqr(player.position()) > DESPAWN_RANGE * DESPAWN_RANGE;
    }

    private Vec3 choosePlayerWanderTarget(ServerLevel serverLevel, Player player) {
        // Advances 0.55 to 2.0 radians, so successive targets step around the player rather than
        // jumping at random.
        this.orbitAngle += 0.55D + this.random.nextDouble() * 1.45D;

        // Radius is 68 to 140 blocks. Example: angle 0 and radius 100 put the target 100 blocks
        // along +X from the player, at a random height.
        final double radius = MIN_WANDER_RADIUS + this.random.nextDouble() * WANDER_RADIUS_VARIANCE;
        final double targetX = player.getX() + Mth.cos((float) this.orbitAngle) * radius;
        final double targetZ = player.getZ() + Mth.sin((float) this.orbitAngle) * radius;
        final double targetY = this.randomWorldY(serverLevel);

        return new Vec3(targetX, targetY, targetZ);
    }

    private double randomWorldY(ServerLevel serverLevel) {
        final double minY = serverLevel.getMinY() + WORLD_Y_MARGIN;
        final double maxY = serverLevel.getMaxY() - WORLD_Y_MARGIN;

        // When the world is 36 blocks tall or less, the band is empty, so the midpoint is used
        // instead of a negative range.
        if (maxY <= minY) {
            return (minY + maxY) * 0.5D;
        }

        return minY + this.random.nextDouble() * (maxY - minY);
    }

    /**
     * Faces a point 18 ticks of motion ahead; when almost still it faces the wander target, or
     * keeps its current rotation if there is none.
     */
    private void updateVisualRotation() {
        final Vec3 movement = this.getDeltaMovement();

        if (movement.lengthSqr() <= MIN_LOOK_DISTANCE_SQR) {
            if (this.wanderTarget != null && this.position().distanceToSqr(this.wanderTarget) > MIN_LOOK_DISTANCE_SQR) {
                this.facePosition(this.wanderTarget);
            }
            return;
        }

        this.facePosition(this.position().add(movement.scale(18.0D)));
    }

    private void facePosition(Vec3 targetPos) {
        final Vec3 from = this.position();
        final double deltaX = targetPos.x - from.x;
        final double deltaY = targetPos.y - from.y;
        final double deltaZ = targetPos.z - from.z;
        final double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

        // Skips facing when the target is effectively the current position, where atan2 would give
        // an arbitrary angle.
        if (horizontalDistance * horizontalDistance + deltaY * deltaY <= MIN_LOOK_DISTANCE_SQR) {
            return;
        }

        // Converts to Minecraft yaw, where 0 faces +Z: a target straight along +Z gives
        // atan2(1,0)=90° minus 90, which is 0.
        final float targetYaw = (float) (Mth.atan2(deltaZ, deltaX) * Mth.RAD_TO_DEG) - 90.0F;
        final float yaw = Mth.approachDegrees(this.getYRot(), targetYaw, MAX_TURN_DEGREES);

        this.setYRot(yaw);
        this.setYHeadRot(yaw);
        this.setYBodyRot(yaw);

        // Negated so a target above gives negative pitch (looking up); clamped to ±28° and moved
        // at most 0.6° per call.
        final float targetPitch = (float) -(Mth.atan2(deltaY, horizontalDistance) * Mth.RAD_TO_DEG);
        this.setXRot(Mth.approachDegrees(this.getXRot(), Mth.clamp(targetPitch, -MAX_PITCH_DEGREES, MAX_PITCH_DEGREES), 0.6F));
    }

    private void moveToward(Vec3 targetPos, double turnSpeed, double maxSpeed) {
        final Vec3 toTarget = targetPos.subtract(this.position());
        final double distance = toTarget.length();

        // Too close to get a direction, so it just damps velocity by 12% per step.
        if (distance < 0.001D) {
            this.setDeltaMovement(this.getDeltaMovement().scale(0.88D));
            return;
        }

        final Vec3 desired = toTarget.normalize().scale(maxSpeed);
        // Blends current velocity toward the desired one; example: at rest with desired 0.14 and
        // blend 0.010, the first step gives 0.0014, then it keeps closing the gap by 1% each step.
        this.setDeltaMovement(this.getDeltaMovement().lerp(desired, turnSpeed));
    }

    private ServerPlayer findCompanion(ServerLevel serverLevel) {
        ServerPlayer closest = null;
        // Starting at the range squared with a strict comparison means only players strictly
        // closer than 520 blocks can win; on ties the earlier player in list order is kept.
        double closestDistance = COMPANION_RANGE * COMPANION_RANGE;

        for (ServerPlayer player : serverLevel.players()) {
            if (!isValidCompanion(player)) {
                continue;
            }

            final double distance = this.distanceToSqr(player);

            if (distance < closestDistance) {
                closest = player;
                closestDistance = distance;
            }
        }

        return closest;
    }

    private boolean isValidCompanion(Player player) {
        return player.isAlive()
                && !player.isSpectator()
                && this.distanceToSqr(player) <= COMPANION_RANGE * COMPANION_RANGE;
    }

    private void breatheIfNeeded(ServerLevel serverLevel) {
        this.nextBreathTicks--;

        if (this.nextBreathTicks > 0) {
            return;
        }

        // The next breath comes 180 to 439 steps later.
        this.nextBreathTicks = 180 + this.random.nextInt(260);

        final Vec3 movement = this.getDeltaMovement();
        final Vec3 forward;

        // Uses horizontal motion for the blowhole direction, falling back to yaw when hovering,
        // because normalizing a near-zero vector is meaningless.
        if (movement.horizontalDistanceSqr() > MIN_LOOK_DISTANCE_SQR) {
            forward = new Vec3(movement.x, 0.0D, movement.z).normalize();
        } else {
            forward = Vec3.directionFromRotation(0.0F, this.getYRot());
        }

        // The blowhole sits 6.2 blocks ahead and 4.4 blocks up from the entity position.
        final Vec3 blowhole = this.position()
                .add(forward.scale(6.2D))
                .add(0.0D, 4.4D, 0.0D);

        serverLevel.sendParticles(ParticleTypes.CLOUD, blowhole.x, blowhole.y, blowhole.z, 28, 0.85D, 0.45D, 0.85D, 0.035D);
        serverLevel.sendParticles(ParticleTypes.SPORE_BLOSSOM_AIR, blowhole.x, blowhole.y, blowhole.z, 12, 0.65D, 0.30D, 0.65D, 0.012D);

        serverLevel.playSound(
                null,
                blowhole.x,
                blowhole.y,
                blowhole.z,
                SoundEvents.PUFFER_FISH_BLOW_OUT,
                SoundSource.NEUTRAL,
                0.90F,
                0.38F + this.random.nextFloat() * 0.08F
        );
    }

    private void spawnClientCloudWake() {
        // Runs only on every third tick, and then skips about 32% of the time because nextFloat()
        // > 0.68 rejects those rolls.
        if ((this.tickCount % 3) != 0 || this.random.nextFloat() > 0.68F) {
            return;
        }

        final Vec3 movement = this.getDeltaMovement();

        // No wake at speeds of 0.05 blocks per tick or less (0.0025 squared).
        if (movement.lengthSqr() <= 0.0025D) {
            return;
        }

        final Vec3 direction = movement.normalize();
        final double side = (this.random.nextDouble() - 0.5D) * 8.5D;
        final double back = 5.5D + this.random.nextDouble() * 5.5D;

        // Places the puff 5.5 to 11 blocks behind the mob, offset up to ±4.25 blocks sideways
        // along the horizontal perpendicular (-z, x) of the travel direction.
        final double x = this.getX() - direction.x * back - direction.z * side;
        final double y = this.getY() + 2.2D + (this.random.nextDouble() - 0.5D) * 2.4D;
        final double z = this.getZ() - direction.z * back + direction.x * side;

        this.level().addParticle(
                ParticleTypes.CLOUD,
                x,
                y,
                z,
                -direction.x * 0.015D,
                0.006D + this.random.nextDouble() * 0.012D,
                -direction.z * 0.015D
        );
    }

    private void fadeAway(ServerLevel serverLevel) {
        // Guards against a second fade playing effects for an entity that is already gone.
        if (this.isRemoved()) {
            return;
        }

        serverLevel.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY() + 2.6D, this.getZ(), 60, 5.5D, 2.3D, 5.5D, 0.04D);
        serverLevel.sendParticles(ParticleTypes.POOF, this.getX(), this.getY() + 2.4D, this.getZ(), 22, 3.5D, 1.5D, 3.5D, 0.02D);
        serverLevel.playSound(null, this.getX(), this.getY() + 2.0D, this.getZ(), SoundEvents.BREEZE_WHIRL, SoundSource.NEUTRAL, 0.7F, 0.48F);

        this.discard();
    }

    /**
     * Returns true when no living non-spectator is within 620 blocks, including when the level has
     * no players at all.
     */
    public boolean isTooFarFromPlayers(ServerLevel serverLevel) {
        final double despawnDistanceSqr = DESPAWN_RANGE * DESPAWN_RANGE;

        for (ServerPlayer player : serverLevel.players()) {
            if (player.isSpectator() || !player.isAlive()) {
                continue;
            }

            if (this.distanceToSqr(player) <= despawnDistanceSqr) {
                return false;
            }
        }

        return true;
    }
}
