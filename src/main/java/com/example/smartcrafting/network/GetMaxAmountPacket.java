/*
 * The same payload serves both as a request and as its reply. On the server, handle looks up the
 * crafting recipe, computes the maximum from the items the open menu reports nearby, and sends a
 * new packet back with the recipe id and that number. On the client, handle passes the number to
 * the open Smart Crafting screen. calculateServerMax is also what CraftRequestPacket uses to cap a
 * requested craft count.
 */
package com.example.smartcrafting.network;

import com.example.smartcrafting.client.SmartCraftingScreen;
import com.example.smartcrafting.menu.SmartCraftingMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * calculatedMax carries the answer in a reply; the server path ignores the value it receives.
 */
public record GetMaxAmountPacket(ResourceLocation recipeId, int calculatedMax) implements CustomPacketPayload {

    public static final Type<GetMaxAmountPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("smartcrafting", "get_max_amount")
    );

    public static final StreamCodec<FriendlyByteBuf, GetMaxAmountPacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            buf.writeResourceLocation(packet.recipeId);
            buf.writeVarInt(packet.calculatedMax);
        },
        buf -> new GetMaxAmountPacket(
            buf.readResourceLocation(),
            buf.readVarInt()
        )
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final GetMaxAmountPacket packet, final IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // The branch is chosen by player type: a server player means a request to answer, and
            // any other player means a reply to display.
            if (player instanceof ServerPlayer serverPlayer) {
                // Server-side: Calculate max crafts and send back
                if (serverPlayer.containerMenu instanceof SmartCraftingMenu menu) {
                    Map<Item, Integer> availableItems = menu.getAvailableItemsAround();
                    Optional<RecipeHolder<?>> recipeOpt = serverPlayer.level().getRecipeManager().byKey(packet.recipeId());
                    
                    // An unknown id or a non-crafting recipe gets no reply, so the screen keeps
                    // whatever maximum it already had.
                    if (recipeOpt.isPresent() && recipeOpt.get().value() instanceof CraftingRecipe recipe) {
                        int maxCraftable = calculateServerMax(recipe, availableItems);
                        // Send result back to client
                        PacketDistributor.sendToPlayer(serverPlayer, 
                            new GetMaxAmountPacket(packet.recipeId, maxCraftable));
                    }
                }
            } else {
                // Client-side: Update the UI with the calculated max
                if (Minecraft.getInstance().screen instanceof SmartCraftingScreen screen) {
                    screen.setMaxAmountFromResponse(packet.recipeId, packet.calculatedMax);
                }
            }
        });
    }

    /**
     * Returns how many whole crafts the counted items allow, capped at 99, or 0 when the recipe
     * has no ingredients or any ingredient has no matching item.
     */
    public static int calculateServerMax(CraftingRecipe recipe, Map<Item, Integer> availableItems) {
        List<Ingredient> ingredients = recipe.getIngredients();
        if (ingredients.isEmpty()) return 0;

        // Counts how many cells each distinct ingredient fills, merging the ingredients that this
        // HashMap treats as equal keys.
        Map<Ingredient, Integer> ingredientCounts = new HashMap<>();
        for (Ingredient ing : ingredients) {
            if (ing.isEmpty()) continue;
            ingredientCounts.put(ing, ingredientCounts.getOrDefault(ing, 0) + 1);
        }

        // Starting at 99 caps the result, so even unlimited stock reports no more than 99.
        int maxCraftable = 99;

        for (var entry : ingredientCounts.entrySet()) {
            Ingredient ingredient = entry.getKey();
            int requiredPerCraft = entry.getValue();

            int totalAvailableForIngredient = 0;
            for (var itemEntry : availableItems.entrySet()) {
                // A fresh one-item stack of each item type is tested, so the match depends only on
                // the item type.
                ItemStack testStack = new ItemStack(itemEntry.getKey());
                if (ingredient.test(testStack)) {
                    totalAvailableForIngredient += itemEntry.getValue();
                }
            }

            // Any ingredient with no matching item returns 0 at once, without checking the rest.
            if (totalAvailableForIngredient == 0 || requiredPerCraft == 0) {
                return 0; // Missing ingredient
            }

            // Example: needing 4 per craft with 10 available allows 2, another ingredient with 1
            // needed and 50 available allows 50, and min(99, 2, 50) gives 2.
            int possibleForThis = totalAvailableForIngredient / requiredPerCraft;
            maxCraftable = Math.min(maxCraftable, possibleForThis);
        }

        return maxCraftable;
    }
}
