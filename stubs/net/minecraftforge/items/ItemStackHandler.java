// Stand-in for Forge 1.12.2: an inventory of a fixed number of slots, each holding up to 64 or the stack's max.
package net.minecraftforge.items;

import java.util.Arrays;

import net.minecraft.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {

    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.field_190927_a);
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    // A stack merges only into an equal item with equal damage and tag.
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.func_190926_b()) return ItemStack.field_190927_a;
        ItemStack existing = stacks[slot];
        int space = Math.min(64, stack.func_77976_d());
        if (!existing.func_190926_b()) {
            if (!ItemStack.func_179545_c(stack, existing) || !ItemStack.func_77970_a(stack, existing)) return stack;
            space -= existing.func_190916_E();
        }
        int moved = Math.min(space, stack.func_190916_E());
        if (moved <= 0) return stack;
        if (!simulate) {
            if (existing.func_190926_b()) {
                // A copy goes in here; Forge stores the caller's stack itself when all of it fits.
                stacks[slot] = withCount(stack, moved);
            } else {
                existing.func_190917_f(moved);
            }
            onContentsChanged(slot);
        }
        return moved == stack.func_190916_E() ? ItemStack.field_190927_a : withCount(stack, stack.func_190916_E() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks[slot];
        if (existing.func_190926_b() || amount <= 0) return ItemStack.field_190927_a;
        int taken = Math.min(amount, Math.min(existing.func_190916_E(), existing.func_77976_d()));
        // A copy comes back here; Forge returns the slot's own stack when all of it is taken.
        ItemStack extracted = withCount(existing, taken);
        if (!simulate) {
            existing.func_190918_g(taken);
            if (existing.func_190926_b()) stacks[slot] = ItemStack.field_190927_a;
            onContentsChanged(slot);
        }
        return extracted;
    }

    protected void onContentsChanged(int slot) {
    }

    private static ItemStack withCount(ItemStack stack, int count) {
        ItemStack copy = stack.func_77946_l();
        copy.func_190920_e(count);
        return copy;
    }
}
