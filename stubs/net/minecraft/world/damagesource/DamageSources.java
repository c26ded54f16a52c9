// Stand-in for Minecraft's damage source factory of a level.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class DamageSources {
    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob", mob, Set.of());
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player, Set.of());
    }

    public DamageSource onFire() {
        return new DamageSource("on_fire", null, Set.of(DamageTypeTags.IS_FIRE));
    }
}
