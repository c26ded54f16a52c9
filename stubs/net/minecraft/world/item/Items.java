// Stand-in for Minecraft's vanilla items that the stand-in world uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EntityType;

public final class Items {
    public static final Item IRON_AXE = register("iron_axe", new Item(new Item.Properties().tag(ItemTags.AXES)));
    public static final Item PHANTOM_SPAWN_EGG = register("phantom_spawn_egg", new SpawnEggItem(new Item.Properties().spawnEgg(EntityType.PHANTOM)));

    private Items() {
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), item);
    }
}
