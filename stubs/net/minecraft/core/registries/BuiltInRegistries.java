// Stand-in for Minecraft's built-in registries, holding the vanilla spawn egg tab.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    /**
     * These registries start empty here, while Minecraft's hold every vanilla entry.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>();

    static {
        Identifier spawnEggs = Identifier.withDefaultNamespace("spawn_eggs");
        // This tab lists only the phantom spawn egg.
        Registry.register(CREATIVE_MODE_TAB, spawnEggs, new CreativeModeTab(
                ResourceKey.create(Registries.CREATIVE_MODE_TAB, spawnEggs),
                output -> output.accept(Items.PHANTOM_SPAWN_EGG)
        ));
    }

    private BuiltInRegistries() {
    }
}
