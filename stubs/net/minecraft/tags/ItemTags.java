// Stand-in for Minecraft's item tags.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public final class ItemTags {
    public static final TagKey AXES = new TagKey(Identifier.withDefaultNamespace("axes"));

    private ItemTags() {
    }
}
