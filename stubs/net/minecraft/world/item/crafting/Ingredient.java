// Stand-in for Minecraft's Ingredient: the items that one recipe slot accepts.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record Ingredient(List<Item> values) {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    public static Ingredient of(Item... items) {
        return new Ingredient(List.of(items));
    }

    public boolean test(ItemStack stack) {
        // An empty ingredient rejects every stack here, while Minecraft's matches an empty stack.
        return !stack.isEmpty() && values.contains(stack.getItem());
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public ItemStack[] getItems() {
        return values.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }
}
