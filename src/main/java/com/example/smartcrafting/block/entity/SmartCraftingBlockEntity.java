package com.example.smartcrafting.block.entity;

import com.example.smartcrafting.ModRegistries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Akıllı İş Masası blok varlığı (BlockEntity).
 * Çevredeki sandık, çekmece gibi eşyaları depolayan envanterleri tarayarak
 * listeler ve kablosuz üretim (crafting) işlemlerinde kullanır.
 */
public class SmartCraftingBlockEntity extends BlockEntity {
    /** Çevredeki envanterleri arama yarıçapı */
    public static final int RADIUS = 10;

    public SmartCraftingBlockEntity(BlockPos pos, BlockState state) {
        // The block entity type holder must already be resolved, so instances can only be created
        // after registration has completed.
        super(ModRegistries.SMART_CRAFTING_BE.get(), pos, state);
    }

    /** Çevredeki envanter bloklarını tarar ve bulunan eşya handlerlarını döner */
    public List<IItemHandler> getNearbyInventories() {
        List<IItemHandler> inventories = new ArrayList<>();
        // Empty list on the client or before the entity has a level, so callers never scan blocks
        // off the server.
        if (level == null || level.isClientSide) return inventories;

        BlockPos minPos = worldPosition.offset(-RADIUS, -RADIUS, -RADIUS);
        BlockPos maxPos = worldPosition.offset(RADIUS, RADIUS, RADIUS);

        // Inclusive cube of 21×21×21 = 9261 positions queried on every call; cost grows with the
        // cube of RADIUS.
        for (BlockPos pos : BlockPos.betweenClosed(minPos, maxPos)) {
            // Null side asks for the handler not tied to any face; blocks without one return null
            // and are skipped, as is a handler already listed, such as a double chest's second half.
            IItemHandler itemHandler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
            if (itemHandler != null && !inventories.contains(itemHandler)) {
                inventories.add(itemHandler);
            }
        }
        return inventories;
    }

    /**
     * Çevredeki tüm envanterlerdeki toplam kullanılabilir eşyaları ve miktarlarını listeler.
     */
    public Map<ItemStack, Integer> getAllAvailableItems() {
        Map<ItemStack, Integer> availableItems = new HashMap<>();
        List<IItemHandler> inventories = getNearbyInventories();

        for (IItemHandler handler : inventories) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStackInSlot(i);
                if (stack.isEmpty()) continue;

                boolean found = false;
                // Linear scan instead of a map lookup because ItemStack has no value-based
                // equals/hashCode; equal stacks are merged by item and components.
                for (Map.Entry<ItemStack, Integer> entry : availableItems.entrySet()) {
                    if (ItemStack.isSameItemSameComponents(entry.getKey(), stack)) {
                        entry.setValue(entry.getValue() + stack.getCount());
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // Copy as key so later changes to the inventory stack do not alter the map
                    // key; the count is kept in the value, not the key's count.
                    availableItems.put(stack.copy(), stack.getCount());
                }
            }
        }
        return availableItems;
    }

}
