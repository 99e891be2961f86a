/*
 * Server-side container for the smart crafting table that works out which crafting recipes can be
 * made from nearby items and sends their ids to the player. On the server, the constructor calls
 * refreshRecipes at once. refreshRecipes totals item counts once through getAvailableItemsAround,
 * then tests each crafting recipe against that map with canCraft, which relies on
 * GetMaxAmountPacket.calculateServerMax. The menu holds no slots; getBlockPos gives the client
 * screen the position it puts in its packets, and stillValid ties the menu to the table block at
 * that position.
 */
package com.example.smartcrafting.menu;

import com.example.smartcrafting.ModRegistries;
import com.example.smartcrafting.block.entity.SmartCraftingBlockEntity;
import com.example.smartcrafting.network.GetMaxAmountPacket;
import com.example.smartcrafting.network.SyncRecipesPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;

public class SmartCraftingMenu extends AbstractContainerMenu {

    private final BlockPos pos;
    private final Level level;
    private final Player player;

    public SmartCraftingMenu(int containerId, Inventory playerInventory, BlockPos pos) {
        super(ModRegistries.SMART_CRAFTING_MENU.get(), containerId);
        this.pos = pos;
        this.player = playerInventory.player;
        this.level = playerInventory.player.level();

        // Only a server-side menu with a ServerPlayer sends recipes; the client copy of the menu
        // builds nothing here.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            refreshRecipes(serverPlayer);
        }
    }

    // --- SUNUCU: TARİFLERİ GÖNDER ---
    public void refreshRecipes(ServerPlayer serverPlayer) {
        // The counts are gathered once and shared by every recipe check in the loop below.
        Map<Item, Integer> availableItems = getAvailableItemsAround();
        List<RecipeHolder<CraftingRecipe>> allRecipes = level.getRecipeManager().getAllRecipesFor(RecipeType.CRAFTING);
        List<ResourceLocation> validRecipeIds = new ArrayList<>();

        for (RecipeHolder<CraftingRecipe> holder : allRecipes) {
            if (canCraft(holder.value(), availableItems)) {
                validRecipeIds.add(holder.id());
            }
        }
        // The list may be empty, and the client then shows an empty grid.
        PacketDistributor.sendToPlayer(serverPlayer, new SyncRecipesPacket(validRecipeIds));
    }

    // --- SUNUCU: ENVANTER TARAYICI ---
    public Map<Item, Integer> getAvailableItemsAround() {
        // Counts are keyed by Item alone, so stacks of the same item with different data are added
        // together.
        Map<Item, Integer> itemCounts = new HashMap<>();

        // 1. Oyuncunun kendi envanterini tara (Ana envanter)
        for (ItemStack stack : player.getInventory().items) {
            if (!stack.isEmpty()) {
                itemCounts.put(stack.getItem(), itemCounts.getOrDefault(stack.getItem(), 0) + stack.getCount());
            }
        }

        // 2. Tezgahın etrafındaki sandık/eşyaları tara (10 blok yarıçap alanı)
        int radius = SmartCraftingBlockEntity.RADIUS;
        // Both halves of a double chest give the same handler, which is counted once
        List<IItemHandler> counted = new ArrayList<>();
        // The bounds are inclusive, so a radius of 2 checks 5 × 5 × 5 = 125 positions.
        BlockPos.betweenClosedStream(pos.offset(-radius, -radius, -radius), pos.offset(radius, radius, radius))
                .forEach(checkPos -> {
                    BlockEntity be = level.getBlockEntity(checkPos);
                    // Capabilities are only queried at positions that have a block entity.
                    if (be != null) {
                        // NeoForge 1.21'de blok yetenekleri için (Capability)
                        IItemHandler handler = level.getCapability(
                                Capabilities.ItemHandler.BLOCK,
                                checkPos,
                                null // Yön belirtilmeden erişim
                        );

                        // The check uses equals on a list, so a handler already counted is
                        // skipped.
                        if (handler != null && !counted.contains(handler)) {
                            counted.add(handler);
                            for (int i = 0; i < handler.getSlots(); i++) {
                                ItemStack handlerStack = handler.getStackInSlot(i);
                                if (!handlerStack.isEmpty()) {
                                    itemCounts.put(handlerStack.getItem(),
                                            itemCounts.getOrDefault(handlerStack.getItem(), 0) + handlerStack.getCount());
                                }
                            }
                        }
                    }
                });

        return itemCounts;
    }

    /**
     * Checks that the items around can make the recipe at least once, counting what each ingredient
     * uses up, so one plank does not satisfy two plank slots.
     */
    private boolean canCraft(CraftingRecipe recipe, Map<Item, Integer> availableItems) {
        return GetMaxAmountPacket.calculateServerMax(recipe, availableItems) > 0;
    }

    public BlockPos getBlockPos() { return pos; }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays open only while the block at pos is still the smart crafting table and
        // the player is within reach of it.
        return AbstractContainerMenu.stillValid(ContainerLevelAccess.create(level, pos), player, ModRegistries.SMART_CRAFTING_TABLE.get());
    }
}
