/*
 * An overworld monster that stalks one player from behind, backs away while that player looks at
 * it, flies into a timed rage if stared at too long, and withdraws after every strike. Each server
 * AI tick counts down timers and applies sunlight burning. It then either runs the hunt for a
 * valid player target, or clears hunt state, looks for the nearest player every 20 ticks and
 * otherwise wanders. The hunt picks one branch per tick in fixed priority: retreat, rage, watched,
 * stalk. A synced mood integer drives aggression, sprinting, sounds and pitch, while the tick
 * counters live in plain fields.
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
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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

public final class BrackenEntity extends Monster {
    /**
     * Synced mood value holding one of the four MOOD_ constants, so clients can read it through
     * getMood, isWatchedMood and isRaging.
     */
    private static final EntityDataAccessor<Integer> MOOD = SynchedEntityData.defineId(BrackenEntity.class, EntityDataSerializers.INT);

    /**
     * Only MOOD_RAGING turns on the aggressive and sprinting flags in setMood; the other three
     * differ only in what clients and sounds read.
     */
    private static final int MOOD_STALKING = 0;
    private static final int MOOD_WATCHED = 1;
    private static final int MOOD_RAGING = 2;
    private static final int MOOD_RETREATING = 3;

    private static final String WATCHED_TICKS_KEY = "WatchedTicks";
    private static final String RAGE_TICKS_KEY = "RageTicks";
    private static final String ATTACK_COOLDOWN_KEY = "AttackCooldown";

    /**
     * Ranges are in blocks but are compared as squares, e.g. TARGET_RANGE becomes 34 * 34 = 1156
     * in distanceToSqr checks.
     */
    private static final double TARGET_RANGE = 34.0;
    private static final double WATCH_RANGE = 24.0;
    private static final double STALK_DISTANCE = 5.5;
    private static final double ATTACK_REACH = 2.05;
    private static final double BACKSTAB_REACH = 2.55;
    private static final float ATTACK_DAMAGE = 8.0F;

    private static final int TARGET_SCAN_INTERVAL = 20;
    private static final int STARE_WARNING_TICKS = 24;
    private static final int STARE_RAGE_TICKS = 58;
    private static final int RAGE_DURATION_TICKS = 100;
    private static final int ATTACK_COOLDOWN_TICKS = 60;
    private static final int POST_ATTACK_RETREAT_TICKS = 40;
    /**
     * random.nextInt(5) == 0 passes one spawn attempt in five.
     */
    private static final int SPAWN_ROLL_BOUND = 5;
    /**
     * Exposure must climb past 80 ticks before fire damage starts.
     */
    private static final int MAX_SUNLIGHT_TICKS = 80;

    /**
     * watchedTicks climbs while the target looks at the bracken and decays otherwise. rageTicks,
     * attackCooldown, retreatTicks and nextRustleTicks only count down to zero. sunlightTicks
     * rises by 1 in sun and falls by 2 out of it.
     */
    private int watchedTicks;
    private int rageTicks;
    private int attackCooldown;
    private int retreatTicks;
    private int sunlightTicks;
    private int nextRustleTicks;

    public BrackenEntity(EntityType<? extends BrackenEntity> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 12;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 36.0)
                .add(Attributes.MOVEMENT_SPEED, 0.34)
                .add(Attributes.FOLLOW_RANGE, TARGET_RANGE)
                .add(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.35);
    }

    public static boolean canSpawn(
            EntityType<BrackenEntity> entityType,
            ServerLevelAccessor level,
            EntitySpawnReason spawnReason,
            BlockPos pos,
            RandomSource random
    ) {
        Level world = level.getLevel();
        // The && chain short-circuits, so the random roll and later checks run only after the
        // earlier ones pass.
        return world.dimension() == Level.OVERWORLD
                && random.nextInt(SPAWN_ROLL_BOUND) == 0
                && isDarkEnough(world, pos)
                && Monster.checkMonsterSpawnRules(entityType, level, spawnReason, pos, random);
    }

    private static boolean isDarkEnough(Level level, BlockPos pos) {
        // floorMod keeps the time in 0..23999 even for negative clock values; the dark window
        // wraps midnight, so 23500 or 500 qualify outright while 5000 needs brightness 7 or less.
        long time = Math.floorMod(level.getDefaultClockTime(), 24_000L);
        return time >= 13_000L || time <= 1_000L || level.getMaxLocalRawBrightness(pos) <= 7;
    }

    @Override
    public SpawnGroupData finalizeSpawn(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            EntitySpawnReason spawnReason,
            SpawnGroupData spawnGroupData
    ) {
        SpawnGroupData finalizedSpawn = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
        // The first ambient rustle comes 28 to 77 ticks after spawning.
        this.nextRustleTicks = 28 + this.random.nextInt(50);
        this.setMood(MOOD_STALKING);
        return finalizedSpawn;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(MOOD, MOOD_STALKING);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Only these three counters persist; retreat, sunlight and rustle timers restart at zero
        // after a reload, so a reloaded bracken may rustle on its first wander tick.
        super.addAdditionalSaveData(output);
        output.putInt(WATCHED_TICKS_KEY, this.watchedTicks);
        output.putInt(RAGE_TICKS_KEY, this.rageTicks);
        output.putInt(ATTACK_COOLDOWN_KEY, this.attackCooldown);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.watchedTicks = input.getIntOr(WATCHED_TICKS_KEY, 0);
        this.rageTicks = input.getIntOr(RAGE_TICKS_KEY, 0);
        this.attackCooldown = input.getIntOr(ATTACK_COOLDOWN_KEY, 0);
        // The mood itself is not stored, so it is rebuilt from rageTicks: raging if rage time
        // remains, otherwise stalking.
        this.setMood(this.rageTicks > 0 ? MOOD_RAGING : MOOD_STALKING);
    }

    @Override
    protected void customServerAiStep(ServerLevel serverLevel) {
        super.customServerAiStep(serverLevel);
        // Timers tick first so a cooldown or retreat reaching zero takes effect on this same tick.
        this.tickCooldowns();
        this.tickSunlight(serverLevel);

        LivingEntity target = this.getTarget();
        // hurtServer can set any LivingEntity as target, but only players are hunted; any other
        // target falls through to clearHuntState, which drops it.
        if (target instanceof Player player && this.isValidTarget(player)) {
            this.tickHunt(serverLevel, player);
            return;
        }

        this.clearHuntState();

        // The scan runs on every 20th tick only; when it finds a player, the hunt starts on the
        // next tick.
        if (this.tickCount % TARGET_SCAN_INTERVAL == 0) {
            ServerPlayer foundPlayer = this.findTarget(serverLevel);
            if (foundPlayer != null) {
                this.setTarget(foundPlayer);
                this.playRustle(serverLevel, 0.6F, 0.7F);
                return;
            }
        }

        this.tickDarkWander(serverLevel);
    }

    @Override
    public boolean hurtServer(ServerLevel serverLevel, DamageSource damageSource, float amount) {
        // Fire damage is scaled by 1.4 and direct hits from a player holding an axe by 1.25, e.g.
        // an 8-point axe hit becomes 10.
        float adjustedAmount = amount;
        if (damageSource.is(DamageTypeTags.IS_FIRE)) {
            adjustedAmount *= 1.4F;
        }

        Entity directEntity = damageSource.getDirectEntity();
        if (directEntity instanceof Player player && player.getMainHandItem().is(ItemTags.AXES)) {
            adjustedAmount *= 1.25F;
            // The axe rage of at least 35 ticks is applied before super.hurtServer, so it holds
            // even if the damage is then refused.
            this.rageTicks = Math.max(this.rageTicks, 35);
            this.setMood(MOOD_RAGING);
        }

        boolean hurt = super.hurtServer(serverLevel, damageSource, adjustedAmount);
        // Retargeting happens only when the hit actually landed and the direct source is a living
        // entity.
        if (hurt && directEntity instanceof LivingEntity attacker) {
            this.setTarget(attacker);
        }
        return hurt;
    }

    /**
     * Left empty, which skips the base fall handling this method normally performs.
     */
    @Override
    protected void checkFallDamage(double fallDistance, boolean landed, BlockState state, BlockPos pos) {
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return this.isRaging() ? SoundEvents.ENDERMAN_SCREAM : SoundEvents.ENDERMAN_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.ENDERMAN_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.ENDERMAN_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        return 0.55F;
    }

    @Override
    public float getVoicePitch() {
        // Raging pitch spans 0.55 to 0.67; otherwise it spans 0.72 to 0.90.
        return this.isRaging() ? 0.55F + this.random.nextFloat() * 0.12F : 0.72F + this.random.nextFloat() * 0.18F;
    }

    public int getMood() {
        return this.entityData.get(MOOD);
    }

    public boolean isWatchedMood() {
        return this.getMood() == MOOD_WATCHED;
    }

    public boolean isRaging() {
        return this.getMood() == MOOD_RAGING;
    }

    /**
     * Called on most hunt ticks, so the synced value and both flags are rewritten repeatedly even
     * when unchanged.
     */
    private void setMood(int mood) {
        this.entityData.set(MOOD, mood);
        this.setAggressive(mood == MOOD_RAGING);
        this.setSprinting(mood == MOOD_RAGING);
    }

    /**
     * Each counter decrements only while positive, so none drops below zero.
     */
    private void tickCooldowns() {
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        if (this.retreatTicks > 0) {
            this.retreatTicks--;
        }
        if (this.nextRustleTicks > 0) {
            this.nextRustleTicks--;
        }
    }

    private void tickSunlight(ServerLevel serverLevel) {
        // Exposure needs both sun time and open sky at the block position; out of it the counter
        // drains by 2, so 80 exposed ticks take 40 shaded ticks to clear.
        if (!isSunTime(serverLevel) || !serverLevel.canSeeSky(this.blockPosition())) {
            this.sunlightTicks = Math.max(0, this.sunlightTicks - 2);
            return;
        }

        this.sunlightTicks++;
        // Smoke appears on every 20th exposed tick as a warning before burning starts.
        if (this.sunlightTicks % 20 == 0) {
            serverLevel.sendParticles(ParticleTypes.SMOKE, this.getX(), this.getY() + 1.5, this.getZ(), 4, 0.35, 0.45, 0.35, 0.01);
        }

        // The burn gate uses tickCount, not sunlightTicks. Once exposure passes 80, every 20th
        // game tick sets 60 fire ticks and deals 2 fire damage, which hurtServer scales to 2.8.
        if (this.sunlightTicks > MAX_SUNLIGHT_TICKS && this.tickCount % 20 == 0) {
            this.setRemainingFireTicks(60);
            this.hurtServer(serverLevel, serverLevel.damageSources().onFire(), 2.0F);
        }
    }

    private void tickHunt(ServerLevel serverLevel, Player target) {
        // The bracken faces the player's eyes on every hunt tick, whatever branch follows.
        this.lookAt(EntityAnchorArgument.Anchor.EYES, target.getEyePosition());

        if (this.retreatTicks > 0) {
            this.tickRetreat(serverLevel, target);
            return;
        }

        if (this.rageTicks > 0) {
            this.tickRage(serverLevel, target);
            return;
        }

        boolean watched = this.isWatchedBy(target);
        if (watched) {
            this.watchedTicks++;
            this.tickWatched(serverLevel, target);
        } else {
            // Looking away drains 3 per tick, e.g. 30 watched ticks are gone after 10 unwatched
            // ones.
            this.watchedTicks = Math.max(0, this.watchedTicks - 3);
            this.tickStalk(serverLevel, target);
        }
    }

    private static boolean isSunTime(Level level) {
        long time = Math.floorMod(level.getDefaultClockTime(), 24_000L);
        // Sun time covers 0 to 12499, so times 0 to 1000 count as dark for spawning in
        // isDarkEnough and as sun for burning here.
        return time >= 0L && time < 12_500L;
    }

    private void tickWatched(ServerLevel serverLevel, Player target) {
        this.setMood(MOOD_WATCHED);

        // The warning fires only on the tick the count equals 24; if it decays below and climbs
        // back, it sounds again.
        if (this.watchedTicks == STARE_WARNING_TICKS) {
            serverLevel.playSound(null, this.getX(), this.getEyeY(), this.getZ(), SoundEvents.ENDERMAN_STARE, SoundSource.HOSTILE, 0.85F, 0.42F);
            serverLevel.sendParticles(ParticleTypes.SCRAPE, this.getX(), this.getY() + 1.6, this.getZ(), 7, 0.35, 0.35, 0.35, 0.015);
        }

        // After 58 watched ticks the bracken rages for 100 ticks, resets the stare count, screams
        // and darkens the player's view.
        if (this.watchedTicks >= STARE_RAGE_TICKS) {
            this.rageTicks = RAGE_DURATION_TICKS;
            this.watchedTicks = 0;
            this.setMood(MOOD_RAGING);
            this.playScream(serverLevel, target);
        } else {
            // Below the rage threshold it backs away while still being looked at.
            this.tickRetreat(serverLevel, target);
            // Backing off sets the retreating mood; a watched bracken keeps the watched one.
            this.setMood(MOOD_WATCHED);
        }
    }

    private void tickStalk(ServerLevel serverLevel, Player target) {
        this.setMood(MOOD_STALKING);

        // Stalking strikes within 2.55 blocks (squared about 6.50) once the attack cooldown has
        // run out.
        if (this.distanceToSqr(target) <= BACKSTAB_REACH * BACKSTAB_REACH && this.attackCooldown <= 0) {
            this.backstab(serverLevel, target);
            return;
        }

        // Aim for a point behind the player, swaying from side to side
        Vec3 look = target.getViewVector(1.0F);
        // The look vector is flattened to the horizontal plane; when the player looks straight up
        // or down its horizontal part nearly vanishes, so the yaw direction is used instead.
        Vec3 flatLook = new Vec3(look.x, 0.0, look.z);
        if (flatLook.lengthSqr() < 0.001) {
            flatLook = Vec3.directionFromRotation(0.0F, target.getYRot());
        }
        flatLook = flatLook.normalize();

        // Perpendicular sway of up to 1.8 blocks with a period of about 2π / 0.08 ≈ 78.5 ticks;
        // adding the entity id shifts the phase so separate brackens sway out of step.
        Vec3 side = new Vec3(-flatLook.z, 0.0, flatLook.x).scale(Mth.sin(this.tickCount * 0.08F + this.getId()) * 1.8);
        // The goal sits 5.5 blocks behind the player along the flattened look, plus the sway.
        Vec3 behind = target.position().subtract(flatLook.scale(STALK_DISTANCE)).add(side);
        // 144 is 12 squared, so it speeds up from 0.94 to 1.22 when more than 12 blocks away.
        double speed = this.distanceToSqr(target) > 144.0 ? 1.22 : 0.94;
        this.getNavigation().moveTo(behind.x, behind.y, behind.z, speed);

        this.rustleIfNeeded(serverLevel, target);
    }

    private void tickRage(ServerLevel serverLevel, Player target) {
        // Rage counts down before the strike check, so a 100-tick rage lasts 100 hunt ticks at
        // most.
        this.rageTicks--;
        this.setMood(MOOD_RAGING);
        this.getNavigation().moveTo(target, 1.45);

        // Raging strikes reach 2.05 blocks, less far than the 2.55-block backstab used while
        // stalking.
        if (this.distanceToSqr(target) <= ATTACK_REACH * ATTACK_REACH && this.attackCooldown <= 0) {
            this.backstab(serverLevel, target);
            return;
        }

        // If rage runs out without landing a hit, the bracken withdraws for 40 ticks.
        if (this.rageTicks <= 0) {
            this.retreatTicks = POST_ATTACK_RETREAT_TICKS;
            this.setMood(MOOD_RETREATING);
        }
    }

    private void tickRetreat(ServerLevel serverLevel, Player target) {
        // Also reached from tickWatched with rageTicks at 0, where the mood it sets here is then
        // overwritten.
        this.setMood(this.rageTicks > 0 ? MOOD_RAGING : MOOD_RETREATING);
        Vec3 away = this.position().subtract(target.position());
        // When standing on the player's horizontal position, the bracken's own yaw gives the
        // escape direction.
        if (away.horizontalDistanceSqr() < 0.001) {
            away = Vec3.directionFromRotation(0.0F, this.getYRot());
        }
        away = new Vec3(away.x, 0.0, away.z).normalize();

        // The flee point is recomputed every tick 7 blocks further from the player.
        Vec3 retreat = this.position().add(away.scale(7.0));
        this.getNavigation().moveTo(retreat.x, retreat.y, retreat.z, 1.18);

        // 324 is 18 squared; beyond 18 blocks this drains 4 per tick. Since tickWatched adds 1
        // before calling here, a player staring from 18 to 24 blocks away lowers the count by 3
        // per tick and never triggers rage.
        if (this.distanceToSqr(target) > 324.0) {
            this.watchedTicks = Math.max(0, this.watchedTicks - 4);
        }
    }

    private void tickDarkWander(ServerLevel serverLevel) {
        // A new goal is chosen when navigation is idle, or on a 1-in-80 chance each tick; offsets
        // run -8..8 horizontally and -2..2 vertically, aimed at block centres.
        if (this.getNavigation().isDone() || this.random.nextInt(80) == 0) {
            BlockPos base = this.blockPosition();
            BlockPos wander = base.offset(this.random.nextInt(17) - 8, this.random.nextInt(5) - 2, this.random.nextInt(17) - 8);
            this.getNavigation().moveTo(wander.getX() + 0.5, wander.getY(), wander.getZ() + 0.5, 0.78);
        }

        if (this.nextRustleTicks <= 0) {
            this.playRustle(serverLevel, 0.28F, 0.65F);
            // The next ambient rustle comes 60 to 149 ticks later.
            this.nextRustleTicks = 60 + this.random.nextInt(90);
        }
    }

    // True when the player looks roughly toward this entity and can see it; closer means a wider cone
    private boolean isWatchedBy(Player player) {
        // The vector runs eye to eye, so height differences count in both the range and the angle.
        Vec3 toBracken = this.getEyePosition().subtract(player.getEyePosition());
        double distance = toBracken.length();
        if (distance > WATCH_RANGE || distance <= 0.001) {
            return false;
        }

        Vec3 look = player.getViewVector(1.0F).normalize();
        double dot = look.dot(toBracken.normalize());
        // The dot threshold 0.70 (about a 45.6 degree half-angle) applies within 7 blocks, and
        // 0.86 (about 30.7 degrees) beyond; line of sight is checked only after the angle passes.
        double threshold = distance < 7.0 ? 0.70 : 0.86;
        return dot > threshold && player.hasLineOfSight(this);
    }

    private void backstab(ServerLevel serverLevel, Player target) {
        // Damage comes from the attribute, base 8, so attribute modifiers change it.
        float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
        target.hurtServer(serverLevel, serverLevel.damageSources().mobAttack(this), damage);
        // The hit adds Darkness for 90 ticks and Weakness for 120, both at amplifier 0.
        target.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 90, 0), this);
        target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 120, 0), this);

        serverLevel.playSound(null, target.getX(), target.getEyeY(), target.getZ(), SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.HOSTILE, 1.0F, 0.55F);
        serverLevel.playSound(null, this.getX(), this.getEyeY(), this.getZ(), SoundEvents.ENDERMAN_SCREAM, SoundSource.HOSTILE, 0.55F, 0.62F);
        serverLevel.sendParticles(ParticleTypes.SPORE_BLOSSOM_AIR, target.getX(), target.getY() + 1.1, target.getZ(), 24, 0.45, 0.65, 0.45, 0.03);

        // Retreat lasts 40 ticks but the cooldown lasts 60, so the bracken stalks for 20 more
        // ticks before it can strike again.
        this.attackCooldown = ATTACK_COOLDOWN_TICKS;
        this.rageTicks = 0;
        this.retreatTicks = POST_ATTACK_RETREAT_TICKS;
        this.watchedTicks = 0;
        this.setMood(MOOD_RETREATING);
    }

    private void rustleIfNeeded(ServerLevel serverLevel, Player target) {
        if (this.nextRustleTicks > 0) {
            return;
        }

        // The next stalking rustle comes 34 to 81 ticks later, louder within 9 blocks (81 is 9
        // squared).
        this.nextRustleTicks = 34 + this.random.nextInt(48);
        float volume = this.distanceToSqr(target) < 81.0 ? 0.42F : 0.22F;
        this.playRustle(serverLevel, volume, 0.72F + this.random.nextFloat() * 0.2F);
    }

    private void playRustle(ServerLevel serverLevel, float volume, float pitch) {
        serverLevel.playSound(null, this.getX(), this.getY() + 1.0, this.getZ(), SoundEvents.GRASS_BREAK, SoundSource.HOSTILE, volume, pitch);
        serverLevel.sendParticles(ParticleTypes.FALLING_SPORE_BLOSSOM, this.getX(), this.getY() + 1.6, this.getZ(), 2, 0.2, 0.25, 0.2, 0.01);
    }

    private void playScream(ServerLevel serverLevel, Player target) {
        serverLevel.playSound(null, this.getX(), this.getEyeY(), this.getZ(), SoundEvents.ENDERMAN_SCREAM, SoundSource.HOSTILE, 1.15F, 0.45F);
        serverLevel.sendParticles(ParticleTypes.SCULK_SOUL, this.getX(), this.getY() + 1.5, this.getZ(), 22, 0.5, 0.8, 0.5, 0.04);
        // The scream adds 55 ticks of Darkness to the target.
        target.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 55, 0), this);
    }

    private ServerPlayer findTarget(ServerLevel serverLevel) {
        ServerPlayer closest = null;
        // Starting at the range squared with a strict less-than means a player exactly 34 blocks
        // away is skipped; on equal distances the first player in the list wins.
        double closestDistance = TARGET_RANGE * TARGET_RANGE;

        for (ServerPlayer player : serverLevel.players()) {
            if (!this.isValidTarget(player)) {
                continue;
            }

            double distance = this.distanceToSqr(player);
            if (distance < closestDistance) {
                closest = player;
                closestDistance = distance;
            }
        }

        return closest;
    }

    /**
     * The range check here also drops a current target that moves beyond 34 blocks, via
     * clearHuntState on the next tick.
     */
    private boolean isValidTarget(Player player) {
        return player.isAlive()
                && !player.isSpectator()
                && !player.isCreative()
                && this.distanceToSqr(player) <= TARGET_RANGE * TARGET_RANGE;
    }

    /**
     * Runs on every tick without a valid player, so watch, rage and retreat progress is lost at
     * once; attackCooldown is left to run down.
     */
    private void clearHuntState() {
        this.setTarget(null);
        this.rageTicks = 0;
        this.watchedTicks = 0;
        this.retreatTicks = 0;
        this.setMood(MOOD_STALKING);
    }

}
