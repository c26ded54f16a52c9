// Stand-in for Minecraft's mob navigation: walks the mob straight over the ground to its goal, with no path finding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 goal;
    private Entity goalEntity;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.goal = new Vec3(x, y, z);
        this.goalEntity = null;
        this.speed = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        this.goal = null;
        this.goalEntity = entity;
        this.speed = speed;
        return true;
    }

    public boolean isDone() {
        Vec3 target = target();
        return target == null || mob.position().distanceToSqr(target) < 1.0;
    }

    public void tick() {
        Vec3 target = target();
        if (target == null) {
            return;
        }
        Vec3 toTarget = target.subtract(mob.position());
        double step = speed * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        // The mob is moved by setting its position directly, with no velocity or collision, unlike
        // Minecraft, whose navigation steers through the move control.
        Vec3 next = toTarget.length() <= step ? target : mob.position().add(toTarget.normalize().scale(step));
        mob.setPos(next.x, next.y, next.z);
    }

    private Vec3 target() {
        Vec3 target = goalEntity != null ? goalEntity.position() : goal;
        return target == null ? null : new Vec3(target.x, Level.GROUND_LEVEL, target.z);
    }
}
