// Stand-in for Minecraft's entity: position, motion, rotation, flags, removal and saving.
package net.minecraft.world.entity;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    private final EntityType<?> type;
    private final Level level;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public boolean noPhysics;
    protected boolean blocksBuilding = true;
    public int tickCount;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean sprinting;
    private boolean removed;
    private String customName;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public int getId() {
        return id;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void tick() {
        tickCount++;
        // Motion is added to position here with no collision, gravity or drag, while Minecraft
        // moves entities through its own move and travel logic.
        position = position.add(deltaMovement);
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(getX(), getY(), getZ());
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getEyeHeight() {
        return type.getHeight() * 0.85F;
    }

    public double getEyeY() {
        return getY() + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getViewVector(float partialTick) {
        // partialTick is ignored here, while Minecraft interpolates the rotation by it.
        return Vec3.directionFromRotation(xRot, yRot);
    }

    /**
     * Angles are not wrapped into ±180 here as Minecraft does, and no head yaw is set.
     */
    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 offset = target.subtract(getEyePosition());
        yRot = (float) (Mth.atan2(offset.z, offset.x) * Mth.RAD_TO_DEG) - 90.0F;
        xRot = (float) -(Mth.atan2(offset.y, Math.sqrt(offset.horizontalDistanceSqr())) * Mth.RAD_TO_DEG);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        if (!removed) {
            removed = true;
            Level.LOGGER.info("{} is removed", this);
        }
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (sound != null) {
            level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
        }
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        return false;
    }

    public boolean isAttackable() {
        return true;
    }

    public boolean skipAttackInteraction(Entity attacker) {
        return false;
    }

    public boolean canBeHitByProjectile() {
        return true;
    }

    /**
     * True here, while Minecraft's base entity returns false and leaves living entities to
     * override it.
     */
    public boolean isPickable() {
        return true;
    }

    /**
     * True here, while Minecraft's base entity returns false.
     */
    public boolean isPushable() {
        return true;
    }

    public boolean canBeCollidedWith(Entity other) {
        return false;
    }

    public boolean canCollideWith(Entity other) {
        return true;
    }

    /**
     * Does nothing here, while Minecraft pushes both entities apart.
     */
    public void push(Entity other) {
    }

    public void push(double x, double y, double z) {
        deltaMovement = deltaMovement.add(x, y, z);
    }

    public boolean isPushedByFluid() {
        return true;
    }

    public boolean fireImmune() {
        return false;
    }

    public void setRemainingFireTicks(int ticks) {
        // Only logged here, so the fire time is not kept and nothing burns.
        Level.LOGGER.info("{} burns for {} ticks", this, ticks);
    }

    public void clearFire() {
    }

    public void resetFallDistance() {
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public void setAirSupply(int air) {
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    protected boolean isAffectedByBlocks() {
        return true;
    }

    protected void checkFallDamage(double fallDistance, boolean landed, BlockState state, BlockPos pos) {
    }

    public boolean shouldRenderAtSqrDistance(double distance) {
        // Fixed at 64 blocks here, while Minecraft scales the range by the entity's bounding box
        // size and the view scale.
        return distance < 64.0 * 64.0;
    }

    public boolean shouldBeSaved() {
        return !removed;
    }

    public void saveWithoutId(ValueOutput output) {
        // Separate X, Y and Z keys are written here, while Minecraft saves a Pos list along with
        // motion, rotation and UUID.
        output.putDouble("X", getX());
        output.putDouble("Y", getY());
        output.putDouble("Z", getZ());
        if (customName != null) {
            output.putString("CustomName", customName);
        }
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        setPos(input.getDoubleOr("X", 0.0), input.getDoubleOr("Y", 0.0), input.getDoubleOr("Z", 0.0));
        customName = input.getStringOr("CustomName", null);
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    public String toString() {
        return type + "#" + id;
    }
}
