// Stand-in for Minecraft's living entity: health, attributes, damage, effects, air drag.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private float yHeadRot;
    private float yBodyRot;
    private ItemStack mainHandItem = ItemStack.EMPTY;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = type.getDefaultAttributes();
        this.health = (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 movement = getDeltaMovement();
        setDeltaMovement(new Vec3(movement.x * 0.91, movement.y * 0.98, movement.z * 0.91));
        effects.values().removeIf(effect -> !effect.tick());
    }

    public double getAttributeValue(Attribute attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        // Nothing stops a second hit on the next tick, unlike Minecraft, which ignores most damage
        // for a short time after each hurt.
        if (!isAlive() || isInvulnerable()) {
            return false;
        }
        health = Math.max(0.0F, health - amount);
        Level.LOGGER.info("{} takes {} {} damage, health {}", this, amount, damageSource.type(), health);
        playSound(getHurtSound(damageSource), getSoundVolume(), getVoicePitch());
        if (health <= 0.0F) {
            playSound(getDeathSound(), getSoundVolume(), getVoicePitch());
            // A dead entity is removed at once, where Minecraft plays a death animation for some
            // ticks before removing it.
            discard();
        }
        return true;
    }

    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return null;
    }

    protected SoundEvent getDeathSound() {
        return null;
    }

    protected float getSoundVolume() {
        return 1.0F;
    }

    public float getVoicePitch() {
        return 1.0F;
    }

    public boolean addEffect(MobEffectInstance effect, Entity source) {
        if (!isAlive()) {
            return false;
        }
        effects.put(effect.getEffect(), effect);
        Level.LOGGER.info("{} gets {}", this, effect);
        return true;
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public void setMainHandItem(ItemStack stack) {
        mainHandItem = stack;
    }

    public float getYHeadRot() {
        return yHeadRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public float getYBodyRot() {
        return yBodyRot;
    }

    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public boolean hasLineOfSight(Entity other) {
        // Only checks that both eyes are at or above the flat ground, where Minecraft casts a ray
        // through the blocks between them.
        return getEyeY() >= Level.GROUND_LEVEL && other.getEyeY() >= Level.GROUND_LEVEL;
    }
}
