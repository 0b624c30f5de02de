/*
 * Tests the buffer's hatch limits and its one-entry-a-tick output in arrival order. It also checks
 * how a blocked front entry holds everything back, the 256-entry cap, the FIFO/LIFO toggle, the
 * display, saving, and dropping the buffered entries. Each test forms a fresh buffer with a
 * five-slot input bus and a two-slot output bus. blockOutput fills both output slots with bricks,
 * which keeps apples inside the buffer so its contents can be counted from the display.
 */
package com.solvelor.scalablestorageceu.common.metatileentities;

import static com.solvelor.scalablestorageceu.TestHost.APPLE;
import static com.solvelor.scalablestorageceu.TestHost.BRICK;
import static com.solvelor.scalablestorageceu.TestHost.display;
import static com.solvelor.scalablestorageceu.TestHost.place;
import static com.solvelor.scalablestorageceu.TestHost.tick;
import static com.solvelor.scalablestorageceu.TestHost.tooltip;
import static gregtech.api.metatileentity.multiblock.MultiblockAbility.EXPORT_ITEMS;
import static gregtech.api.metatileentity.multiblock.MultiblockAbility.IMPORT_ITEMS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gregtech.api.gui.widgets.ClickButtonWidget;
import gregtech.api.metatileentity.multiblock.MultiblockWithDisplayBase;
import gregtech.api.pattern.PatternMatchContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

class MetaTileEntitySequentialBufferTest {

    private final MultiblockWithDisplayBase buffer = place("sequential_buffer");
    private final ItemStackHandler input = new ItemStackHandler(5);
    private final ItemStackHandler output = new ItemStackHandler(2);

    private void form() {
        assertTrue(buffer.checkStructure(new PatternMatchContext().add(IMPORT_ITEMS, input).add(EXPORT_ITEMS, output)));
    }

    // Fills both export slots with another item, so the front entry cannot leave.
    private void blockOutput() {
        // A full stack of 64 in each slot, so not even another brick can join.
        output.setStackInSlot(0, new ItemStack(BRICK, 64));
        output.setStackInSlot(1, new ItemStack(BRICK, 64));
    }

    private void toggleMode() {
        // Opens a new screen for each toggle. Widget 0 is the mode button.
        buffer.openUI(new EntityPlayer()).getWidgets(ClickButtonWidget.class).get(0).click();
    }

    @Test
    void formsWithOneOrTwoBusesOfEachKind() {
        // With no import bus the structure must not form.
        assertFalse(buffer.checkStructure(new PatternMatchContext().add(EXPORT_ITEMS, output)));
        // Two import buses and one export bus are within the limits.
        assertTrue(buffer.checkStructure(new PatternMatchContext().add(IMPORT_ITEMS, input, input).add(EXPORT_ITEMS, output)));
        // Three export buses are one too many. The expected formed state afterwards is false, so
        // the failed check undoes the earlier successful one.
        assertFalse(buffer.checkStructure(new PatternMatchContext().add(IMPORT_ITEMS, input).add(EXPORT_ITEMS, output, output, output)));
        assertFalse(buffer.isStructureFormed());
    }

    @Test
    void passesOneEntryATickInArrivalOrder() {
        form();
        input.setStackInSlot(0, new ItemStack(APPLE, 2));
        input.setStackInSlot(1, new ItemStack(BRICK, 1));
        // Entries arrive apple, brick, apple; the brick cannot join the apples in slot 0.
        tick(buffer, 4);
        assertSame(APPLE, output.getStackInSlot(0).func_77973_b());
        assertEquals(2, output.getStackInSlot(0).func_190916_E());
        assertSame(BRICK, output.getStackInSlot(1).func_77973_b());
        // Three entries and 4 ticks are enough to empty input slot 0 completely.
        assertTrue(input.getStackInSlot(0).func_190926_b());
    }

    @Test
    void aBlockedFrontHoldsEverythingUntilItCanLeave() {
        form();
        blockOutput();
        input.setStackInSlot(0, new ItemStack(APPLE, 3));
        tick(buffer, 3);
        assertEquals(64, output.getStackInSlot(0).func_190916_E());
        // The apples sit in the buffer as 3 entries while the blocked front keeps them all in.
        assertTrue(display(buffer).contains("Items Buffered: 3 / 256"));

        output.setStackInSlot(1, ItemStack.field_190927_a);
        tick(buffer, 3);
        // Slot 1 is now free, so the 3 apples leave over the next 3 ticks.
        assertEquals(3, output.getStackInSlot(1).func_190916_E());
    }

    @Test
    void takesNoMoreThan256Entries() {
        form();
        blockOutput();
        for (int slot = 0; slot < 5; slot++) {
            input.setStackInSlot(slot, new ItemStack(APPLE, 64));
        }
        // 5 × 64 = 320 apples are offered. 256 entries are taken within 60 ticks, so intake is not
        // held to one entry a tick.
        tick(buffer, 60);
        assertTrue(display(buffer).contains("Items Buffered: 256 / 256"));
        int left = 0;
        for (int slot = 0; slot < 5; slot++) {
            left += input.getStackInSlot(slot).func_190916_E();
        }
        // 320 − 256 = 64 apples remain spread over the input slots.
        assertEquals(320 - 256, left);
    }

    @Test
    void theButtonTogglesLifoWhereNewEntriesGoFirst() {
        form();
        blockOutput();
        input.setStackInSlot(0, new ItemStack(APPLE, 1));
        tick(buffer, 1);
        toggleMode();
        input.setStackInSlot(0, new ItemStack(BRICK, 1));
        tick(buffer, 1);
        // In LIFO the later brick is next out ahead of the apple. It shows by its raw key because
        // the test items have no translations.
        assertTrue(display(buffer).contains("Mode: LIFO (Stack)\nItems Buffered: 2 / 256\nNext out: item.brick.name"));

        toggleMode();
        assertTrue(display(buffer).startsWith("Mode: FIFO (Queue)"));
    }

    @Test
    void displayShowsModeEntriesNextOutAndGauge() {
        form();
        // An empty FIFO buffer: zero entries, no next item, and a gauge with no blocks.
        assertEquals("Mode: FIFO (Queue)\nItems Buffered: 0 / 256\nBuffer Empty\nVisual: [↓ ]", display(buffer));
        blockOutput();
        input.setStackInSlot(0, new ItemStack(APPLE, 7));
        tick(buffer, 7);
        // Seven apples held back by the blocked output show as six gauge blocks.
        assertEquals("Mode: FIFO (Queue)\nItems Buffered: 7 / 256\nNext out: item.apple.name\nVisual: [↓ ■■■■■■]",
                display(buffer));
    }

    @Test
    void modeAndOrderSurviveSaving() {
        form();
        blockOutput();
        toggleMode();
        input.setStackInSlot(0, new ItemStack(APPLE, 1));
        input.setStackInSlot(1, new ItemStack(BRICK, 1));
        tick(buffer, 1);

        MultiblockWithDisplayBase loaded = place("sequential_buffer");
        loaded.readFromNBT(buffer.writeToNBT(new NBTTagCompound()));
        // The structure result is not asserted here; the display comparison below is the check.
        loaded.checkStructure(new PatternMatchContext().add(IMPORT_ITEMS, input).add(EXPORT_ITEMS, output));
        assertEquals(display(buffer), display(loaded));
        // Both the LIFO mode and the entry order came through writeToNBT and readFromNBT, since
        // the brick is still next out.
        assertTrue(display(loaded).contains("LIFO (Stack)\nItems Buffered: 2 / 256\nNext out: item.brick.name"));
    }

    @Test
    void breakingTheControllerDropsEveryBufferedEntry() {
        form();
        blockOutput();
        input.setStackInSlot(0, new ItemStack(APPLE, 3));
        tick(buffer, 3);
        List<ItemStack> drops = new ArrayList<>();
        // One drop for each buffered entry, and the buffer is left empty.
        buffer.clearMachineInventory(drops);
        assertEquals(3, drops.size());
        assertTrue(display(buffer).contains("Items Buffered: 0 / 256"));
    }

    @Test
    void tooltipComesFromTheLangFile() {
        // A raw, untranslated key would begin with the mod id, so both tooltip lines must have
        // come through the lang file.
        assertFalse(tooltip(buffer).get(0).startsWith("scalablestorageceu."));
        assertFalse(tooltip(buffer).get(1).startsWith("scalablestorageceu."));
    }
}
