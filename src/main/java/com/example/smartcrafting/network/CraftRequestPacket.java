/*
 * Carries a craft request for a block position, recipe id and count from client to server, and
 * performs that many crafts on the server. The codec writes the three fields and reads them back
 * in one fixed order. handle queues its work onto the main thread and first checks the open menu
 * and reach. It then caps the count with GetMaxAmountPacket.calculateServerMax and runs one craft
 * per iteration. For each non-empty ingredient, consumeIngredient takes one item from the player's
 * main inventory or else from item handlers in a cube around the position; a craft that cannot
 * finish gives back what it took and ends the batch.
 */
package com.example.smartcrafting.network;

import com.example.smartcrafting.block.entity.SmartCraftingBlockEntity;
import com.example.smartcrafting.menu.SmartCraftingMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * amount is how many times the recipe should run, before the server caps it.
 */
public record CraftRequestPacket(BlockPos pos, ResourceLocation recipeId, int amount) implements CustomPacketPayload {

    public static final Type<CraftRequestPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("smartcrafting", "craft_request"));
    
    /**
     * The reader must consume position, recipe id and VarInt amount in exactly the order the
     * writer emits them, or every field after the first mismatch is misread.
     */
    public static final StreamCodec<FriendlyByteBuf, CraftRequestPacket> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> {
            buf.writeBlockPos(p.pos);
            buf.writeResourceLocation(p.recipeId);
            buf.writeVarInt(p.amount);
        },
        buf -> new CraftRequestPacket(
            buf.readBlockPos(),
            buf.readResourceLocation(),
            buf.readVarInt()
        )
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final CraftRequestPacket packet, final IPayloadContext context) {
        // The work is deferred to the main game thread, since it changes inventories, block
        // containers and the world.
        context.enqueueWork(() -> {
            Player player = context.player();
            // Only a server player is acted on; any other player leaves the packet with no effect.
            if (player instanceof ServerPlayer serverPlayer) {
                // Crafting is only possible from an open Smart Crafting menu at a block within reach
                if (!(serverPlayer.containerMenu instanceof SmartCraftingMenu openMenu)
                        || !openMenu.stillValid(serverPlayer)
                        || !serverPlayer.canInteractWithBlock(packet.pos(), 4.0)) {
                    return;
                }

                // Get the recipe
                Optional<RecipeHolder<?>> recipeOpt = serverPlayer.level().getRecipeManager().byKey(packet.recipeId());
                // An id that resolves to no recipe, or to a recipe that is not a crafting recipe,
                // is ignored with no reply.
                if (recipeOpt.isPresent() && recipeOpt.get().value() instanceof CraftingRecipe recipe) {
                    
                    // Number of successful crafts
                    int craftedCount = 0;
                    // No craft may start that the items around cannot finish
                    int amount = Math.min(packet.amount(), GetMaxAmountPacket.calculateServerMax(recipe, openMenu.getAvailableItemsAround()));
                    
                    // Example: a request for 64 when the stock around allows 5 runs at most 5
                    // iterations; a request of 0 or less runs none.
                    for (int i = 0; i < amount; i++) {
                        boolean hasIngredients = true;
                        // The list holds one entry per grid cell, so a shaped recipe with blank
                        // cells contains empty ingredients.
                        List<Ingredient> ingredients = recipe.getIngredients();
                        // What this craft has taken so far, given back if an ingredient is missing
                        List<ItemStack> consumed = new ArrayList<>();
                        
                        // Consume each ingredient from the player inventory first, then from nearby containers
                        for (Ingredient ingredient : ingredients) {
                            // Empty ingredients stand for blank cells and take no item.
                            if (!ingredient.isEmpty()) {
                                // Try to find and consume this ingredient
                                if (!consumeIngredient(serverPlayer, packet.pos(), ingredient, consumed)) {
                                    hasIngredients = false;
                                    break;
                                }
                            }
                        }
                        
                        if (hasIngredients) {
                            // Consume and craft successful
                            ItemStack resultStack = recipe.getResultItem(serverPlayer.level().registryAccess()).copy();
                            if (!resultStack.isEmpty()) {
                                // When add reports that the stack did not fully fit, the stack is
                                // dropped at the player instead of being lost.
                                if (!serverPlayer.getInventory().add(resultStack)) {
                                    serverPlayer.drop(resultStack, false);
                                }
                                // A recipe whose result is empty uses up its ingredients but is
                                // not counted, so it triggers no sound or refresh.
                                craftedCount++;
                            }
                        } else {
                            // No more ingredients: return what this craft already took
                            for (ItemStack stack : consumed) {
                                if (!serverPlayer.getInventory().add(stack)) {
                                    serverPlayer.drop(stack, false);
                                }
                            }
                            // The batch ends at the first craft that cannot finish; crafts
                            // completed earlier keep their results.
                            break;
                        }
                    }
                    
                    // The sound and the menu refresh happen once per batch, and only if at least
                    // one result was produced.
                    if (craftedCount > 0) {
                        // Play sound effect
                        serverPlayer.level().playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(),
                            SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS,
                            0.6f, 1.2f);

                        // Refresh recipes after crafting
                        if (serverPlayer.containerMenu instanceof SmartCraftingMenu menu) {
                            menu.refreshRecipes(serverPlayer);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true after removing exactly one item that matches the ingredient and recording it in
     * consumed; returns false when no source has one, having removed nothing.
     */
    private static boolean consumeIngredient(ServerPlayer player, BlockPos tablePos, Ingredient ingredient, List<ItemStack> consumed) {
        // 1. Try player inventory
        for (int i = 0; i < player.getInventory().items.size(); i++) {
            ItemStack stack = player.getInventory().items.get(i);
            // The live stack is shrunk in place, so the player's inventory changes directly with
            // no separate write-back.
            if (ingredient.test(stack) && !stack.isEmpty()) {
                // The one-item copy is taken before shrinking, so a stack of one still records its
                // item before it becomes empty.
                consumed.add(stack.copyWithCount(1));
                stack.shrink(1);
                return true;
            }
        }

        // 2. Try containers within 10 blocks of the given position
        int range = SmartCraftingBlockEntity.RADIUS;
        // A one-element array lets the lambda set the flag, because a lambda cannot assign a local
        // variable.
        boolean[] found = {false};
        // The scan covers a cube with an edge of 2 × range + 1 that includes the table position;
        // with range 2 that is 5 × 5 × 5 = 125 positions.
        BlockPos.betweenClosedStream(
            tablePos.offset(-range, -range, -range),
            tablePos.offset(range, range, range)
        ).forEach(pos -> {
            // forEach cannot break, so each position after the first success returns at once.
            if (found[0]) return;
            BlockEntity be = player.level().getBlockEntity(pos);
            if (be != null) {
                // A null side asks for the block's handler without choosing a face.
                IItemHandler handler = player.level().getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
                if (handler != null) {
                    for (int i = 0; i < handler.getSlots(); i++) {
                        ItemStack stack = handler.getStackInSlot(i);
                        if (ingredient.test(stack) && !stack.isEmpty()) {
                            // Passing false performs the real extraction rather than a simulation.
                            ItemStack extracted = handler.extractItem(i, 1, false);
                            // A handler that refuses extraction gives nothing, so the search goes on
                            if (extracted.isEmpty()) continue;
                            consumed.add(extracted);
                            found[0] = true;
                            return;
                        }
                    }
                }
            }
        });
        return found[0];
    }
}
