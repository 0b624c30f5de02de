// Stand-in for GregTech CEu: the slots of several item handlers, in order, as one.
package gregtech.api.capability.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;

/**
 * Slots are located by walking the handlers and reading their sizes on each call, unlike GregTech
 * CEu, which maps slot indexes to handlers once in its constructor.
 */
public class ItemHandlerList implements IItemHandlerModifiable {

    private final List<IItemHandler> handlers;

    public ItemHandlerList(List<? extends IItemHandler> handlers) {
        this.handlers = new ArrayList<>(handlers);
    }

    @Override
    public int getSlots() {
        return handlers.stream().mapToInt(IItemHandler::getSlots).sum();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return inSlot(slot, IItemHandler::getStackInSlot);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        inSlot(slot, (handler, index) -> {
            ((IItemHandlerModifiable) handler).setStackInSlot(index, stack);
            return null;
        });
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        return inSlot(slot, (handler, index) -> handler.insertItem(index, stack, simulate));
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return inSlot(slot, (handler, index) -> handler.extractItem(index, amount, simulate));
    }

    // Runs the action on the handler that holds the slot, with the slot's index in that handler.
    private <R> R inSlot(int slot, BiFunction<IItemHandler, Integer, R> action) {
        for (IItemHandler handler : handlers) {
            if (slot < handler.getSlots()) return action.apply(handler, slot);
            slot -= handler.getSlots();
        }
        throw new IndexOutOfBoundsException("No slot " + slot);
    }
}
