package com.solvelor.scalablestorageceu;

import gregtech.api.metatileentity.multiblock.MultiblockWithDisplayBase;
import gregtech.common.metatileentities.MetaTileEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * The mod as the host loads it, for the tests: its machines placed from the registry, plain items
 * to feed them, and what they show.
 */
public final class TestHost {

    // Display names read item.<name>.name, so these sort in this order.
    public static final Item APPLE = item("apple");
    public static final Item BRICK = item("brick");
    public static final Item CLAY = item("clay");

    static {
        // Static initialisers run in text order, so APPLE, BRICK and CLAY are registered before
        // the mod loads.
        try {
            Loader.loadMod(ScalableStorageCEu.class);
        } catch (Exception e) {
            // A load failure becomes an initialisation error, so every test that uses TestHost
            // fails with it.
            throw new IllegalStateException(e);
        }
    }

    private TestHost() {
    }

    public static ResourceLocation id(String name) {
        return new ResourceLocation(ScalableStorageCEu.MODID, name);
    }

    // A new machine of the registered kind, as placed in a world.
    public static MultiblockWithDisplayBase place(String name) {
        return (MultiblockWithDisplayBase) MetaTileEntities.getMetaTileEntity(id(name)).createMetaTileEntity(null);
    }

    /**
     * One update call is one tick. A count of zero or less runs nothing.
     */
    public static void tick(MultiblockWithDisplayBase machine, int ticks) {
        for (int i = 0; i < ticks; i++) {
            machine.update();
        }
    }

    // The display text, one line a line, without formatting codes.
    public static String display(MultiblockWithDisplayBase machine) {
        // The lines are joined with "\n", so a test can match several consecutive lines with one
        // contains().
        return machine.getDisplayText().stream()
                .map(line -> TextFormatting.func_110646_a(line.func_150260_c()))
                .collect(Collectors.joining("\n"));
    }

    public static List<String> tooltip(MultiblockWithDisplayBase machine) {
        List<String> tooltip = new ArrayList<>();
        // The tooltip is read with an empty stack, the same way the example reads it.
        machine.addInformation(ItemStack.field_190927_a, null, tooltip, false);
        return tooltip;
    }

    private static Item item(String name) {
        // The "test:" namespace keeps these items apart from the mod's own ids.
        Item item = new Item().setRegistryName("test:" + name).func_77655_b(name);
        ForgeRegistries.ITEMS.register(item);
        return item;
    }
}
