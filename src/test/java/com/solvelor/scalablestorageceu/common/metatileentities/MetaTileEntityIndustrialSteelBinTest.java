/*
 * Tests the bin's storage through its import bus, its type and item limits, and how its upgrades
 * raise and wear those limits. It also covers the item grid screen and saving. Each test forms a
 * fresh bin with a 60-slot import bus and then stores stacks one tick at a time. The test items
 * are apple, brick and clay, and they sort in that order. The results are checked through the
 * display text, the bus contents, and the stacks taken from the screen's slot widgets.
 */
package com.solvelor.scalablestorageceu.common.metatileentities;

import static com.solvelor.scalablestorageceu.TestHost.APPLE;
import static com.solvelor.scalablestorageceu.TestHost.BRICK;
import static com.solvelor.scalablestorageceu.TestHost.CLAY;
import static com.solvelor.scalablestorageceu.TestHost.display;
import static com.solvelor.scalablestorageceu.TestHost.id;
import static com.solvelor.scalablestorageceu.TestHost.place;
import static com.solvelor.scalablestorageceu.TestHost.tick;
import static gregtech.api.metatileentity.multiblock.MultiblockAbility.EXPORT_ITEMS;
import static gregtech.api.metatileentity.multiblock.MultiblockAbility.IMPORT_ITEMS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gregtech.api.gui.ModularUI;
import gregtech.api.gui.widgets.ClickButtonWidget;
import gregtech.api.gui.widgets.SlotWidget;
import gregtech.api.gui.widgets.TextFieldWidget;
import gregtech.api.metatileentity.multiblock.MultiblockWithDisplayBase;
import gregtech.api.pattern.PatternMatchContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

class MetaTileEntityIndustrialSteelBinTest {

    private final MultiblockWithDisplayBase bin = place("industrial_steel_bin");
    /**
     * Sixty slots, enough for the largest single store call, which fills every slot.
     */
    private final ItemStackHandler bus = new ItemStackHandler(60);

    private void form(MultiblockWithDisplayBase machine) {
        // A fresh one-slot export bus each time; nothing in these tests reads it back.
        assertTrue(machine.checkStructure(new PatternMatchContext().add(IMPORT_ITEMS, bus).add(EXPORT_ITEMS, new ItemStackHandler(1))));
    }

    // Stores the stacks through the import bus, one tick.
    private void store(ItemStack... stacks) {
        // Fills slots from 0 upward and leaves later slots untouched, so anything a bin refused in
        // an earlier call stays there.
        for (int slot = 0; slot < stacks.length; slot++) {
            bus.setStackInSlot(slot, stacks[slot]);
        }
        tick(bin, 1);
    }

    private static ItemStack upgrade(int tier, int damage) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(id("storage_upgrade_t" + tier)));
        // For the upgrades this sets the wear already taken. The variant helper uses the same call
        // so that each damage value counts as a separate type.
        stack.func_77964_b(damage);
        return stack;
    }

    private static ItemStack variant(Item item, int damage) {
        ItemStack stack = new ItemStack(item, 1);
        stack.func_77964_b(damage);
        return stack;
    }

    @Test
    void storesBusItemsAndShowsTypesObjectsAndLimit() {
        form(bin);
        store(new ItemStack(APPLE, 64), new ItemStack(BRICK, 10), new ItemStack(APPLE, 6));
        assertTrue(bus.getStackInSlot(0).func_190926_b() && bus.getStackInSlot(2).func_190926_b());
        // Apples 64 + 6 = 70 and bricks 10 make 80 objects in 2 types. With no upgrades the limits
        // are 50 types and 1,000,000 items.
        assertEquals("Holographic Storage Active\nTypes: 2 / 50\nObjects: 80\nLimit: 1,000,000", display(bin));
    }

    @Test
    void eachUpgradeAddsTenTypesAndAMillionAndStaysInTheBus() {
        form(bin);
        store(upgrade(1, 0), upgrade(3, 0), new ItemStack(APPLE, 1));
        // T1 and T3 each add 10 types and 1,000,000 items: 50 + 20 = 70 types and 3,000,000 items.
        // The upgrades are not counted as a stored type.
        assertTrue(display(bin).endsWith("Types: 1 / 70\nObjects: 1\nLimit: 3,000,000"));
        assertFalse(bus.getStackInSlot(0).func_190926_b() || bus.getStackInSlot(1).func_190926_b());
    }

    @Test
    void aNewTypeBeyondTheLimitStaysWhereItWas() {
        form(bin);
        ItemStack[] types = new ItemStack[51];
        for (int i = 0; i < types.length; i++) {
            types[i] = variant(CLAY, i);
        }
        store(types);
        assertTrue(display(bin).contains("Types: 50 / 50"));
        // Damages 0 to 49 fill the 50 types, so the variant with damage 50 is left in slot 50.
        assertEquals(50, bus.getStackInSlot(50).func_77952_i());

        // The Input slot keeps what does not fit.
        SlotWidget inputSlot = bin.openUI(new EntityPlayer()).getWidgets(SlotWidget.class).get(54);
        inputSlot.put(new ItemStack(APPLE, 5));
        // The bin is already at 50 types, so the 5 apples stay in the Input slot and can be taken
        // back.
        assertEquals(5, inputSlot.take(64).func_190916_E());
    }

    @Test
    void storageStopsAtTheTotalLimit() {
        form(bin);
        for (int i = 0; i < 15_624; i++) {
            store(new ItemStack(APPLE, 64));
        }
        // 15,624 × 64 = 999,936 items, and 54 more make 999,990.
        store(new ItemStack(APPLE, 54));
        store(new ItemStack(APPLE, 64));
        // Only 10 of the 64 fit under the 1,000,000 limit, so 54 stay in slot 0.
        assertEquals(54, bus.getStackInSlot(0).func_190916_E());
        assertTrue(display(bin).contains("Objects: 1,000,000"));
    }

    @Test
    void t1AndT2WearEvery200TicksAndABrokenOneLeavesAtOnce() {
        form(bin);
        store(upgrade(1, 99), upgrade(2, 0), upgrade(3, 0));
        // One tick for the store plus 198 makes 199, one short of the first wear. All three
        // upgrades still count: 1 + 3 × 1,000,000 = 4,000,000.
        tick(bin, 198);
        assertTrue(display(bin).endsWith("Limit: 4,000,000"));

        // The 200th tick wears T1 from 99 to its limit of 100, so it leaves the bus. T2 goes to 1,
        // and T3 stays at 0.
        tick(bin, 1);
        assertTrue(bus.getStackInSlot(0).func_190926_b());
        assertEquals(1, bus.getStackInSlot(1).func_77952_i());
        assertEquals(0, bus.getStackInSlot(2).func_77952_i());
        // With T1 gone the limits drop to 70 types and 3,000,000 items; no items were stored.
        assertTrue(display(bin).endsWith("Types: 0 / 70\nObjects: 0\nLimit: 3,000,000"));
    }

    @Test
    void screenShowsSortedItemsToTakeAndScrollsByRows() {
        form(bin);
        ItemStack[] stacks = new ItemStack[60];
        stacks[0] = upgrade(3, 0);
        stacks[1] = new ItemStack(APPLE, 64);
        stacks[2] = new ItemStack(APPLE, 36);
        stacks[3] = new ItemStack(BRICK, 3);
        for (int i = 4; i < stacks.length; i++) {
            stacks[i] = variant(CLAY, i);
        }
        // Slot 0 holds T3, which raises the limit to 60 types. Stored are 100 apples, 3 bricks and
        // 56 clay variants with damages 4 to 59: 58 types.
        store(stacks);
        ModularUI ui = bin.openUI(new EntityPlayer());
        List<SlotWidget> grid = ui.getWidgets(SlotWidget.class);
        List<ClickButtonWidget> scroll = ui.getWidgets(ClickButtonWidget.class);

        // Each slot shows up to 64; a type taken to 0 is gone and the next moves up.
        assertEquals(64, grid.get(0).take(64).func_190916_E());
        assertEquals(36, grid.get(0).take(64).func_190916_E());
        assertSame(BRICK, grid.get(0).take(1).func_77973_b());
        // After 100 apples and 1 brick are taken, 57 types are left: brick plus 56 clay. Objects
        // are 2 bricks + 56 clay = 58.
        assertTrue(display(bin).contains("Types: 57 / 60\nObjects: 58"));

        // 57 types fill 7 rows, one more than the grid shows: the view scrolls one row, no further.
        scroll.get(1).click();
        // 57 types need 7 rows of 9, and the grid shows 6. So the second click down must not move
        // the view past one row.
        scroll.get(1).click();
        // Scrolled one row, the 48 entries from list index 9 to 56 fill slots 0 to 47, so slot 48
        // is empty.
        assertTrue(grid.get(48).take(1).func_190926_b());
        assertSame(CLAY, grid.get(47).take(1).func_77973_b());
        // Button 1 scrolls down and button 0 scrolls up; a click up brings the view back to the
        // top.
        scroll.get(0).click();
        assertSame(BRICK, grid.get(0).take(1).func_77973_b());

        // A search made while scrolled down shows its match from the top.
        scroll.get(1).click();
        // The test items have no translated names, so brick shows as item.brick.name. Matching BRI
        // to it means the search ignores case.
        ui.getWidgets(TextFieldWidget.class).get(0).type("BRI");
        assertSame(BRICK, grid.get(0).take(1).func_77973_b());
    }

    @Test
    void searchKeepsMatchingItemsAndTakesComeFromTheItemShown() {
        form(bin);
        store(new ItemStack(APPLE, 5), new ItemStack(BRICK, 7));
        ModularUI ui = bin.openUI(new EntityPlayer());
        List<SlotWidget> grid = ui.getWidgets(SlotWidget.class);

        ui.getWidgets(TextFieldWidget.class).get(0).type("BRI");
        assertSame(BRICK, grid.get(0).take(2).func_77973_b());
        // Only the brick matches, so the next slot is empty.
        assertTrue(grid.get(1).take(1).func_190926_b());

        ui.getWidgets(TextFieldWidget.class).get(0).type("");
        assertEquals(5, grid.get(0).take(64).func_190916_E());
        // The first take removes all 5 apples. The bricks then move up to slot 0, and 7 − 2 = 5
        // remain for the second take.
        assertEquals(5, grid.get(0).take(64).func_190916_E());
    }

    @Test
    void aTakeDebitsTheItemAndCountTheSlotShowedWhileTheBusAddsMore() {
        form(bin);
        store(new ItemStack(BRICK, 10));
        List<SlotWidget> grid = bin.openUI(new EntityPlayer()).getWidgets(SlotWidget.class);

        // The grid was drawn with 10 bricks before 50 more came in.
        store(new ItemStack(BRICK, 50));
        // The slot was drawn showing 10, so a take of 64 yields those 10 even though 60 are
        // stored. That leaves 50.
        assertEquals(10, grid.get(0).take(64).func_190916_E());
        assertTrue(display(bin).endsWith("Types: 1 / 50\nObjects: 50\nLimit: 1,000,000"));

        // Apples now sort first, but the slot still shows the bricks.
        store(new ItemStack(APPLE, 5));
        // The slot keeps showing bricks after the apples arrive. This take empties the 50 bricks
        // left, so only the 5 apples remain.
        assertSame(BRICK, grid.get(0).take(64).func_77973_b());
        assertTrue(display(bin).endsWith("Types: 1 / 50\nObjects: 5\nLimit: 1,000,000"));
    }

    @Test
    void theInputSlotStoresANewTypeAndTheGridShowsIt() {
        form(bin);
        List<SlotWidget> slots = bin.openUI(new EntityPlayer()).getWidgets(SlotWidget.class);
        // An empty return means all 10 apples were accepted.
        assertTrue(slots.get(54).put(new ItemStack(APPLE, 10)).func_190926_b());
        assertEquals(10, slots.get(0).take(64).func_190916_E());
        // The 10 apples taken back out leave no types stored.
        assertTrue(display(bin).contains("Types: 0 / 50"));
    }

    @Test
    void everyItemAndCountSurvivesSavingAndTagsStayApart() {
        form(bin);
        store(new ItemStack(APPLE, 3), tagged("red", 4), tagged("green", 5));

        MultiblockWithDisplayBase loaded = place("industrial_steel_bin");
        loaded.readFromNBT(bin.writeToNBT(new NBTTagCompound()));
        // The reloaded bin is formed with the same bus, which is now empty after the earlier
        // store.
        form(loaded);
        // Plain, red and green apples count as three separate types: 3 + 4 + 5 = 12.
        assertTrue(display(loaded).contains("Types: 3 / 50\nObjects: 12"));
        Map<NBTTagCompound, Integer> counts = new HashMap<>();
        List<SlotWidget> grid = loaded.openUI(new EntityPlayer()).getWidgets(SlotWidget.class);
        for (int i = 0; i < 3; i++) {
            ItemStack taken = grid.get(0).take(64);
            // Keyed by the stack's tag compound, so the plain apples land under null.
            // NBTTagCompound equality compares contents, so the lookups below match the copies
            // built by tagged.
            counts.put(taken.func_77978_p(), taken.func_190916_E());
        }
        assertEquals(3, counts.get(null));
        assertEquals(4, counts.get(tagged("red", 1).func_77978_p()));
        assertEquals(5, counts.get(tagged("green", 1).func_77978_p()));
    }

    // Apples whose tag names a colour, read back as a saved stack.
    private static ItemStack tagged(String colour, int count) {
        // The stack is written to NBT and a tag compound is added under the tag key before it is
        // read back. The resulting apple carries the colour as its own tag.
        NBTTagCompound nbt = new ItemStack(APPLE, count).func_77955_b(new NBTTagCompound());
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("Colour", colour);
        nbt.func_74782_a("tag", tag);
        return new ItemStack(nbt);
    }
}
