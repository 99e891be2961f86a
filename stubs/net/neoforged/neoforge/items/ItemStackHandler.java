// Stand-in for NeoForge's ItemStackHandler: a fixed row of slots.
package net.neoforged.neoforge.items;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    public int getSlots() { return stacks.length; }
    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
    public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }

    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack stack = stacks[slot];
        int taken = Math.min(amount, stack.getCount());
        if (stack.isEmpty() || taken <= 0) return ItemStack.EMPTY;
        if (!simulate) stack.shrink(taken);
        // NeoForge returns a copy keeping the stack's data; this keeps only item and count.
        return new ItemStack(stack.getItem(), taken);
    }
}
