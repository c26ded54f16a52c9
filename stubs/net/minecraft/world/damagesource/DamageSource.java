// Stand-in for Minecraft's damage source.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity directEntity, Set<TagKey> tags) {
    public boolean is(TagKey tag) {
        return tags.contains(tag);
    }

    public Entity getDirectEntity() {
        return directEntity;
    }
}
