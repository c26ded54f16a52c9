// Stand-in for Minecraft's item stack.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;

public final class ItemStack {
    /**
     * EMPTY holds a fresh untagged item, not air as in Minecraft.
     */
    public static final ItemStack EMPTY = new ItemStack(new Item(new Item.Properties()));

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean is(TagKey tag) {
        return item.tags.contains(tag);
    }
}
