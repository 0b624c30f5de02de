// Stand-in for GregTech CEu: a slot of an item handler shown on a screen.
package gregtech.api.gui.widgets;

import gregtech.api.gui.Widget;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public class SlotWidget extends Widget {

    private final IItemHandler itemHandler;
    private final int slotIndex;
    private final boolean canTakeItems;
    private final boolean canPutItems;
    @Nullable
    private Runnable changeListener;

    public SlotWidget(IItemHandler itemHandler, int slotIndex, int x, int y, boolean canTakeItems, boolean canPutItems) {
        this.itemHandler = itemHandler;
        this.slotIndex = slotIndex;
        this.canTakeItems = canTakeItems;
        this.canPutItems = canPutItems;
    }

    public SlotWidget setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    public SlotWidget setLocationInfo(boolean isPlayerInventory, boolean isHotbarSlot) {
        // Both flags are ignored here; GregTech keeps them for shift-click moves.
        return this;
    }

    // --- Host hooks (stand-in only) ---
    // As when a player clicks, the change listener runs after a take or a put, not on every change
    // of the handler.

    // Takes up to n items from the slot and returns them.
    public ItemStack take(int n) {
        if (!canTakeItems) return ItemStack.field_190927_a;
        ItemStack taken = itemHandler.extractItem(slotIndex, n, false);
        if (changeListener != null) changeListener.run();
        return taken;
    }

    // Puts the stack into the slot and returns what did not go in.
    public ItemStack put(ItemStack stack) {
        if (!canPutItems) return stack;
        ItemStack rest = itemHandler.insertItem(slotIndex, stack, false);
        if (changeListener != null) changeListener.run();
        return rest;
    }
}
