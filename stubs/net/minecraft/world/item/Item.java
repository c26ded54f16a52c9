// Stand-in for Minecraft's item.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public class Item {
    final Set<TagKey> tags;

    public Item(Properties properties) {
        this.tags = Set.copyOf(properties.tags);
    }

    public static class Properties {
        final Set<TagKey> tags = new HashSet<>();
        EntityType<?> spawnEgg;

        public Properties spawnEgg(EntityType<?> type) {
            spawnEgg = type;
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            // The id is ignored, where Minecraft requires it and fails to construct an item
            // without one.
            return this;
        }

        public Properties tag(TagKey tag) {
            tags.add(tag);
            return this;
        }
    }
}
