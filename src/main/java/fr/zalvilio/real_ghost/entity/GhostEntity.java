/*
 * Runs a flying hostile mob that moves through blocks, exists only at night in the overworld, and
 * hunts one player at a time. On the server it wanders between random nearby points and checks
 * every 20 ticks for the closest eligible player. Once it has a player, it circles them while
 * whispering near their ears, then after 100 haunting ticks it charges at their eyes. It vanishes
 * after one hit, after 60 charging ticks without a hit, or when daylight comes. It moves by
 * steering its velocity toward a goal point rather than by pathfinding, and it updates its facing
 * every tick in a separate step.
 */
package fr.zalvilio.real_ghost.entity;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public final class GhostEntity extends Monster {
	/**
	 * The variant is stored as GhostVariant.id(), and getVariant maps any unknown id back to
	 * SPOOK.
	 */
	private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(GhostEntity.class, EntityDataSerializers.INT);
	/**
	 * Read through isCharging to choose the ambient sound, and mirrored into the aggressive flag
	 * by setCharging.
	 */
	private static final EntityDataAccessor<Boolean> CHARGING = SynchedEntityData.defineId(GhostEntity.class, EntityDataSerializers.BOOLEAN);
	private static final String VARIANT_KEY = "GhostVariant";
	/**
	 * Number of circling ticks before a charge starts.
	 */
	private static final int HAUNT_TICKS = 100;
	/**
	 * A charge gives up on its 61st tick, because the check is chargeTicks > 60.
	 */
	private static final int MAX_CHARGE_TICKS = 60;

	/**
	 * Also serves as a grace period: the daylight vanish check only applies once tickCount passes
	 * this value.
	 */
	private static final int TARGET_SCAN_INTERVAL = 20;
	private static final double TARGET_RANGE = 26.0D;
	private static final double HAUNT_RADIUS = 2.35D;
	private static final double ATTACK_REACH = 1.35D;
	private static final float ATTACK_DAMAGE = 5.0F;
	private static final int SPAWN_ROLL_BOUND = 3;
	private static final double MIN_LOOK_DISTANCE_SQR = 0.0001D;
	private static final float TARGET_TURN_DEGREES = 30.0F;
	private static final float WANDER_TURN_DEGREES = 12.0F;
	private static final float MAX_LOOK_PITCH = 35.0F;

	/**
	 * Stays null until the first wander tick, and is not saved.
	 */
	private Vec3 wanderTarget;
	private int hauntTicks;
	private int chargeTicks;
	/**
	 * Counts down only while the ghost is haunting; a whisper plays when it reaches 0.
	 */
	private int nextWhisperTicks;

	public GhostEntity(EntityType<? extends GhostEntity> entityType, Level level) {
		super(entityType, level);
		setNoGravity(true);
		// Turns off block collision so the ghost drifts through terrain; this and no-gravity are
		// set again on load, in every AI step and in every tick.
		noPhysics = true;
		xpReward = 3;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, 14.0D)
				.add(Attributes.MOVEMENT_SPEED, 0.27D)
				.add(Attributes.FOLLOW_RANGE, TARGET_RANGE)
				.add(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE);
	}

	/**
	 * The cheap checks run before the vanilla monster spawn rules: overworld, night, then a 1-in-3
	 * roll.
	 */
	public static boolean canSpawn(EntityType<GhostEntity> entityType, ServerLevelAccessor level, EntitySpawnReason spawnReason, BlockPos blockPos, RandomSource random) {
		return level.getLevel().dimension() == Level.OVERWORLD
				&& isNight(level.getLevel())
				&& random.nextInt(SPAWN_ROLL_BOUND) == 0
				&& Monster.checkMonsterSpawnRules(entityType, level, spawnReason, blockPos, random);
	}

	public static boolean isNight(Level level) {
		// floorMod keeps the time in 0..23999 even for large or negative clock values; for example
		// 37000 becomes 13000, which counts as night because the range 13000..23000 is inclusive.
		long time = Math.floorMod(level.getDefaultClockTime(), 24000L);
		return time >= 13000L && time <= 23000L;
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(VARIANT, GhostVariant.SPOOK.id());
		builder.define(CHARGING, false);
	}

	@Override
	public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, SpawnGroupData spawnGroupData) {
		SpawnGroupData finalizedSpawn = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
		setVariant(GhostVariant.choose(random));
		setCharging(false);
		hauntTicks = random.nextInt(25);
		nextWhisperTicks = 12 + random.nextInt(26);
		return finalizedSpawn;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt(VARIANT_KEY, getVariant().id());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		// A missing key or an out-of-range id falls back to SPOOK. Charging is reset because
		// charge and haunt counters are not saved.
		setVariant(GhostVariant.byId(input.getIntOr(VARIANT_KEY, GhostVariant.SPOOK.id())));
		setCharging(false);
		setNoGravity(true);
		noPhysics = true;
	}

	@Override
	protected void customServerAiStep(ServerLevel serverLevel) {
		super.customServerAiStep(serverLevel);
		setNoGravity(true);
		noPhysics = true;

		// Once the first 20 ticks are over, a ghost outside night vanishes on the spot, even in
		// the middle of a haunt.
		if (tickCount > TARGET_SCAN_INTERVAL && !isNight(serverLevel)) {
			vanish(serverLevel);
			return;
		}

		LivingEntity target = getTarget();
		// The current target is kept only while it is a player that still passes
		// isValidHauntTarget; otherwise all haunt state is cleared below.
		if (target instanceof Player player && isValidHauntTarget(player)) {
			if (isCharging()) {
				tickCharge(serverLevel, player);
			} else {
				tickHaunt(serverLevel, player);
			}
			return;
		}

		clearHaunt();
		// Scans happen only on ticks that are multiples of 20; between scans the ghost keeps
		// wandering.
		if (tickCount % TARGET_SCAN_INTERVAL == 0) {
			ServerPlayer nearbyPlayer = findTarget(serverLevel);
			if (nearbyPlayer != null) {
				setTarget(nearbyPlayer);
				hauntTicks = 0;
				// The first whisper comes 6 to 23 ticks after a player is picked.
				nextWhisperTicks = 6 + random.nextInt(18);
				playSound(SoundEvents.PHANTOM_AMBIENT, 0.35F, 1.45F + random.nextFloat() * 0.25F);
				return;
			}
		}

		tickWander();
	}

	@Override
	public void tick() {
		super.tick();
		setNoGravity(true);
		noPhysics = true;
		// Facing is worked out after the base tick, from the target, the wander point or the
		// velocity, in that order.
		updateVisualRotation();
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
	protected void checkFallDamage(double fallDistance, boolean landed, BlockState state, BlockPos pos) {
	}

	@Override
	protected SoundEvent getAmbientSound() {
		return isCharging() ? SoundEvents.VEX_CHARGE : SoundEvents.PHANTOM_AMBIENT;
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource damageSource) {
		return SoundEvents.VEX_HURT;
	}

	@Override
	protected SoundEvent getDeathSound() {
		return SoundEvents.PHANTOM_DEATH;
	}

	@Override
	protected float getSoundVolume() {
		return 0.45F;
	}

	@Override
	public float getVoicePitch() {
		return 1.25F + random.nextFloat() * 0.35F;
	}

	public GhostVariant getVariant() {
		return GhostVariant.byId(entityData.get(VARIANT));
	}

	public void setVariant(GhostVariant variant) {
		entityData.set(VARIANT, variant.id());
	}

	public boolean isCharging() {
		return entityData.get(CHARGING);
	}

	private void setCharging(boolean charging) {
		entityData.set(CHARGING, charging);
		setAggressive(charging);
	}

	/**
	 * Resetting chargeTicks here means each charge starts counting from zero.
	 */
	private void tickHaunt(ServerLevel serverLevel, Player target) {
		hauntTicks++;
		chargeTicks = 0;

		// The angle advances 0.18 radians per tick, so one orbit takes about 35 ticks. The entity
		// id offset places several ghosts at different points on the circle. The orbit has a
		// radius of 2.35 blocks and a height of 1.25 ± 0.35 blocks above the player's feet.
		double angle = tickCount * 0.18D + getId() * 0.45D;
		double bob = Mth.sin(tickCount * 0.18D) * 0.35D;
		Vec3 targetPos = target.position().add(Mth.cos(angle) * HAUNT_RADIUS, 1.25D + bob, Mth.sin(angle) * HAUNT_RADIUS);
		moveToward(targetPos, 0.18D, 0.62D);
		lookAt(EntityAnchorArgument.Anchor.EYES, target.getEyePosition());
		whisperIfNeeded(serverLevel, target, angle);

		// Charging is switched on here, so customServerAiStep calls tickCharge from the next tick
		// onward.
		if (hauntTicks >= HAUNT_TICKS) {
			setCharging(true);
			chargeTicks = 0;
			playSound(SoundEvents.PHANTOM_SWOOP, 0.8F, 1.15F);
		}
	}

	private void tickCharge(ServerLevel serverLevel, Player target) {
		chargeTicks++;

		// Aims 0.2 below eye level, and the hit check below measures against this same point.
		Vec3 targetPos = target.getEyePosition().add(0.0D, -0.2D, 0.0D);
		// Steers faster and harder than when haunting, with a top speed of 1.35 instead of 0.62.
		moveToward(targetPos, 0.38D, 1.35D);
		lookAt(EntityAnchorArgument.Anchor.EYES, targetPos);

		// Reach is compared squared against the point the charge aims at: 1.35 blocks gives 1.8225.
		if (position().distanceToSqr(targetPos) <= ATTACK_REACH * ATTACK_REACH) {
			// Damage comes from the attribute, which is 5 by default, so attribute changes apply
			// here.
			float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
			target.hurtServer(serverLevel, serverLevel.damageSources().mobAttack(this), damage);
			serverLevel.playSound(null, target.getX(), target.getEyeY(), target.getZ(), SoundEvents.PHANTOM_BITE, SoundSource.HOSTILE, 0.9F, 0.85F);
			// A charge deals one hit at most before the ghost disappears.
			vanish(serverLevel);
			return;
		}

		if (chargeTicks > MAX_CHARGE_TICKS) {
			vanish(serverLevel);
		}
	}

	private void tickWander() {
		// A new point is picked when there is none, when the ghost is within 1 block of it, or on
		// a 1-in-90 roll each tick. The offsets are in [-6, 6) on x and z and in [-1.05, 1.95) on
		// y.
		if (wanderTarget == null || position().distanceToSqr(wanderTarget) < 1.0D || random.nextInt(90) == 0) {
			wanderTarget = position().add(
					(random.nextDouble() - 0.5D) * 12.0D,
					(random.nextDouble() - 0.35D) * 3.0D,
					(random.nextDouble() - 0.5D) * 12.0D);
		}

		moveToward(wanderTarget, 0.08D, 0.32D);
	}

	private void updateVisualRotation() {
		// Priority order: a living target (30°/tick, with pitch), then the wander point (12°/tick,
		// level pitch), then horizontal motion.
		LivingEntity target = getTarget();
		if (target != null && target.isAlive()) {
			facePosition(target.getEyePosition(), TARGET_TURN_DEGREES, true);
			return;
		}

		if (wanderTarget != null && position().distanceToSqr(wanderTarget) > MIN_LOOK_DISTANCE_SQR) {
			facePosition(wanderTarget, WANDER_TURN_DEGREES, false);
			return;
		}

		Vec3 movement = getDeltaMovement();
		if (movement.horizontalDistanceSqr() > MIN_LOOK_DISTANCE_SQR) {
			facePosition(position().add(movement), WANDER_TURN_DEGREES, false);
		}
	}

	private void facePosition(Vec3 targetPos, float maxTurnDegrees, boolean pitchToTarget) {
		Vec3 from = getEyePosition();
		double deltaX = targetPos.x - from.x;
		double deltaY = targetPos.y - from.y;
		double deltaZ = targetPos.z - from.z;
		double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
		// Skips turning when the point is about 0.01 blocks from the eyes, where the angles would
		// be meaningless.
		if (horizontalDistance * horizontalDistance + deltaY * deltaY <= MIN_LOOK_DISTANCE_SQR) {
			return;
		}

		// Converts atan2 to Minecraft yaw, where 0 faces +Z. A point straight along +Z gives
		// atan2(1, 0) = 90°, and 90 - 90 = 0.
		float targetYaw = (float) (Mth.atan2(deltaZ, deltaX) * Mth.RAD_TO_DEG) - 90.0F;
		// approachDegrees turns by at most maxTurnDegrees per call, taking the shorter way around.
		float yaw = Mth.approachDegrees(getYRot(), targetYaw, maxTurnDegrees);
		setYRot(yaw);
		setYHeadRot(yaw);
		setYBodyRot(yaw);

		// Negative pitch looks up. A point 1 block up and 1 block away gives -45°, which the clamp
		// turns into -35°.
		float targetPitch = pitchToTarget ? (float) -(Mth.atan2(deltaY, horizontalDistance) * Mth.RAD_TO_DEG) : 0.0F;
		setXRot(Mth.approachDegrees(getXRot(), Mth.clamp(targetPitch, -MAX_LOOK_PITCH, MAX_LOOK_PITCH), maxTurnDegrees));
	}

	private void whisperIfNeeded(ServerLevel serverLevel, Player target, double angle) {
		nextWhisperTicks--;
		if (nextWhisperTicks > 0) {
			return;
		}

		// After each whisper the next one comes 24 to 57 ticks later.
		nextWhisperTicks = 24 + random.nextInt(34);
		double side = random.nextBoolean() ? 1.0D : -1.0D;
		// The ear point is 0.42 blocks from the player's eyes, turned ±90° (1.5708 rad) from the
		// ghost's orbit angle, so the whisper seems to come from one side of the player.
		Vec3 ear = target.getEyePosition().add(
				Mth.cos(angle + side * 1.5708D) * 0.42D,
				-0.05D,
				Mth.sin(angle + side * 1.5708D) * 0.42D);
		SoundEvent whisper = random.nextBoolean() ? SoundEvents.BREEZE_INHALE : SoundEvents.BREEZE_IDLE_AIR;
		serverLevel.playSound(null, ear.x, ear.y, ear.z, whisper, SoundSource.HOSTILE, 0.22F, 1.65F + random.nextFloat() * 0.4F);
		serverLevel.sendParticles(ParticleTypes.WHITE_SMOKE, ear.x, ear.y, ear.z, 2, 0.035D, 0.02D, 0.035D, 0.002D);
	}

	/**
	 * Each call blends the velocity toward a vector of length maxSpeed by the fraction turnSpeed.
	 * Starting from rest with 0.18 and 0.62, the first tick gives a speed of 0.1116. Near the
	 * goal, the velocity is damped by 0.72 instead, so normalize never sees a zero vector.
	 */
	private void moveToward(Vec3 targetPos, double turnSpeed, double maxSpeed) {
		Vec3 toTarget = targetPos.subtract(position());
		double distance = toTarget.length();
		if (distance < 0.001D) {
			setDeltaMovement(getDeltaMovement().scale(0.72D));
			return;
		}

		Vec3 desired = toTarget.normalize().scale(maxSpeed);
		setDeltaMovement(getDeltaMovement().lerp(desired, turnSpeed));
	}

	private ServerPlayer findTarget(ServerLevel serverLevel) {
		ServerPlayer closest = null;
		// Starts at the range squared (676), so only players strictly closer are taken; on a tie
		// the first player found wins.
		double closestDistance = TARGET_RANGE * TARGET_RANGE;
		for (ServerPlayer player : serverLevel.players()) {
			if (!isValidHauntTarget(player)) {
				continue;
			}

			double distance = distanceToSqr(player);
			if (distance < closestDistance) {
				closest = player;
				closestDistance = distance;
			}
		}
		return closest;
	}

	private boolean isValidHauntTarget(Player player) {
		return player.isAlive() && !player.isSpectator() && !player.isCreative() && distanceToSqr(player) <= TARGET_RANGE * TARGET_RANGE;
	}

	private void clearHaunt() {
		// Runs on every AI tick without a valid target, which keeps the counters at zero while
		// wandering.
		setTarget(null);
		setCharging(false);
		hauntTicks = 0;
		chargeTicks = 0;
	}

	private void vanish(ServerLevel serverLevel) {
		// Stops the particles and sound from playing again if the ghost was already removed this
		// tick.
		if (isRemoved()) {
			return;
		}

		serverLevel.sendParticles(ParticleTypes.SOUL, getX(), getY() + 0.85D, getZ(), 14, 0.35D, 0.55D, 0.35D, 0.02D);
		serverLevel.sendParticles(ParticleTypes.POOF, getX(), getY() + 0.65D, getZ(), 8, 0.25D, 0.25D, 0.25D, 0.01D);
		serverLevel.playSound(null, getX(), getY(), getZ(), SoundEvents.SOUL_ESCAPE, SoundSource.HOSTILE, 0.55F, 1.25F);
		discard();
	}
}
