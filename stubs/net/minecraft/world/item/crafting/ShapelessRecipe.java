// Stand-in for Minecraft's plain crafting recipe: a result and one ingredient a slot.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

public record ShapelessRecipe(ItemStack result, List<Ingredient> ingredients) implements CraftingRecipe {
    public List<Ingredient> getIngredients() { return ingredients; }
    public ItemStack getResultItem(RegistryAccess registries) { return result; }
}
