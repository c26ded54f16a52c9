// Stand-in for Minecraft's creative tab: its own items, then what the tab's Fabric event adds.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTab {
    private final ResourceKey<CreativeModeTab> key;
    private final Consumer<Output> displayItems;

    public CreativeModeTab(ResourceKey<CreativeModeTab> key, Consumer<Output> displayItems) {
        this.key = key;
        this.displayItems = displayItems;
    }

    /**
     * Builds the list anew on every call, where Minecraft fills a tab's contents once per build
     * and keeps them.
     */
    public List<Item> getDisplayItems() {
        List<Item> items = new ArrayList<>();
        Output output = items::add;
        displayItems.accept(output);
        CreativeModeTabEvents.modifyOutputEvent(key).invoker().modifyOutput(output);
        return items;
    }

    @FunctionalInterface
    public interface Output {
        void accept(Item item);
    }
}
