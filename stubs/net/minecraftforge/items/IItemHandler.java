// Stand-in for Forge 1.12.2: an inventory of slots.
package net.minecraftforge.items;

import net.minecraft.item.ItemStack;

public interface IItemHandler {

    int getSlots();

    // The live stack in the slot, not a copy.
    ItemStack getStackInSlot(int slot);

    // Returns what did not, or would not, go in.
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    // Returns what was, or would be, taken out.
    ItemStack extractItem(int slot, int amount, boolean simulate);
}
