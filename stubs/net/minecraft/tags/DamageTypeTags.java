// Stand-in for Minecraft's damage type tags.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public final class DamageTypeTags {
    public static final TagKey IS_FIRE = new TagKey(Identifier.withDefaultNamespace("is_fire"));

    private DamageTypeTags() {
    }
}
