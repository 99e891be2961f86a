// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Item {
    /** Set when the item is registered; the stand-in names the item after it. */
    public ResourceLocation id;

    public Item(Properties properties) {
    }

    public static class Properties {
    }
}
