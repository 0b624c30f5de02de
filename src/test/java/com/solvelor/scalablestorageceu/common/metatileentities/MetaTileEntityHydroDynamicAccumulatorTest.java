/*
 * Tests the accumulator's hatch limits, its per-tick intake and ejection, how it switches fluids,
 * its display and its saving. Each test uses a fresh machine and seeds stored water through
 * readFromNBT with a StoredFluid tag. It then forms the machine with one input tank and one output
 * tank and ticks it. Results are read from the tank contents and from the display text. The empty
 * display sets the scale: 512,000 mB of capacity, at most 2000 mB/t in and 400 mB/t out.
 */
package com.solvelor.scalablestorageceu.common.metatileentities;

import static com.solvelor.scalablestorageceu.TestHost.display;
import static com.solvelor.scalablestorageceu.TestHost.place;
import static com.solvelor.scalablestorageceu.TestHost.tick;
import static com.solvelor.scalablestorageceu.TestHost.tooltip;
import static gregtech.api.metatileentity.multiblock.MultiblockAbility.EXPORT_FLUIDS;
import static gregtech.api.metatileentity.multiblock.MultiblockAbility.IMPORT_FLUIDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gregtech.api.metatileentity.multiblock.MultiblockWithDisplayBase;
import gregtech.api.pattern.PatternMatchContext;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;

import org.junit.jupiter.api.Test;

class MetaTileEntityHydroDynamicAccumulatorTest {

    private MultiblockWithDisplayBase accumulator = place("hydro_dynamic_accumulator");
    private final FluidTank input = new FluidTank(100_000);
    /**
     * Not final, because one test swaps in a 100 mB tank before forming.
     */
    private FluidTank output = new FluidTank(100_000);

    private void form() {
        // Forming can be repeated on the same machine. Each call wires the tanks held at that
        // moment as its hatches.
        assertTrue(accumulator.checkStructure(new PatternMatchContext().add(IMPORT_FLUIDS, input).add(EXPORT_FLUIDS, output)));
    }

    // A formed accumulator loaded from a save that holds this much water.
    private void loadWater(int amount) {
        NBTTagCompound data = new NBTTagCompound();
        // The tag key must match the one the machine reads, or the machine starts empty.
        data.func_74782_a("StoredFluid", new FluidStack("water", amount).writeToNBT(new NBTTagCompound()));
        accumulator.readFromNBT(data);
        // Formed after the read so the loaded amount is in place before any tick or display.
        form();
    }

    private String pressureLine() {
        // Index 2 is the pressure line, after the Fluid and Amount lines, as the full display in
        // the display test shows.
        return accumulator.getDisplayText().get(2).func_150260_c();
    }

    @Test
    void formsWithOneOrTwoHatchesOfEachKind() {
        // With no import hatch the structure must not form.
        assertFalse(accumulator.checkStructure(new PatternMatchContext().add(EXPORT_FLUIDS, output)));
        // The same tank passed twice counts as two hatches, which is the allowed upper bound.
        assertTrue(accumulator.checkStructure(new PatternMatchContext().add(IMPORT_FLUIDS, input, input).add(EXPORT_FLUIDS, output, output)));
        // Three import hatches is one too many, so forming fails.
        assertFalse(accumulator.checkStructure(new PatternMatchContext().add(IMPORT_FLUIDS, input, input, input).add(EXPORT_FLUIDS, output)));
    }

    @Test
    void drawsLessAndEjectsMoreAsItFills() {
        input.fill(new FluidStack("water", 10_000), true);
        // Half full: up to 2000 * 0.5 = 1000 in and 4000 * (0.25 + 0.1) = 1400 out.
        loadWater(256_000);
        tick(accumulator, 1);
        assertEquals(9_000, input.getFluid().amount);
        assertEquals(1_400, output.getFluid().amount);
        // 256,000 + 1,000 drawn − 1,400 ejected = 255,600 mB.
        assertTrue(display(accumulator).contains("Amount: 255,600 / 512,000 mB"));
    }

    @Test
    void anotherFluidWaitsUntilTheStoredOneIsGone() {
        input.fill(new FluidStack("lava", 5_000), true);
        loadWater(1_000);
        // 400 mB of water leaves a tick, so it is gone after the third.
        tick(accumulator, 3);
        assertEquals(5_000, input.getFluid().amount);
        assertEquals(1_000, output.getFluid().amount);

        // With the store empty, 2,000 mB of lava is drawn, the full empty rate. The export tank
        // already holds water, and a FluidTank refuses to fill with a different fluid, so all the
        // lava stays stored.
        tick(accumulator, 1);
        assertEquals(3_000, input.getFluid().amount);
        assertTrue(display(accumulator).contains("Fluid: fluid.lava\nAmount: 2,000 / 512,000 mB"));
    }

    @Test
    void intakeStopsAtCapacityAndEjectionAtWhatTheHatchesAccept() {
        input.fill(new FluidStack("water", 5_000), true);
        // Swapped in before loadWater, because form wires whatever tank the field holds at that
        // moment.
        output = new FluidTank(100);
        loadWater(511_995);
        tick(accumulator, 1);
        assertEquals(4_995, input.getFluid().amount);
        assertEquals(100, output.getFluid().amount);
        // Only 5 mB of room is left, so 5 come in; the 100 mB tank takes 100. 511,995 + 5 − 100 =
        // 511,900.
        assertTrue(display(accumulator).contains("Amount: 511,900 / 512,000 mB"));
    }

    @Test
    void displayShowsFluidPressureByFillAndRates() {
        form();
        // An empty, freshly formed accumulator shows zero pressure and zero percentages, with both
        // rates at their limits.
        assertEquals("Fluid: Empty\nAmount: 0 / 512,000 mB\nPressure: 0 Bar\n\n↓ Intake Resistance: 0%\n"
                + "  (Max In: 2000 mB/t)\n↑ Ejection Force: 0%\n  (Max Out: 400 mB/t)", display(accumulator));
        assertTrue(pressureLine().endsWith(TextFormatting.GREEN + "0 Bar"));

        loadWater(256_000);
        // All three expected readings equal 10,000 × fill². Here 256,000 / 512,000 = 0.5, and 0.5²
        // gives 2,500. At 409,600 the fill is 0.8, giving 6,400. Green, yellow and red mark these
        // three points.
        assertTrue(pressureLine().endsWith(TextFormatting.YELLOW + "2,500 Bar"));
        loadWater(409_600);
        assertTrue(pressureLine().endsWith(TextFormatting.RED + "6,400 Bar"));
    }

    @Test
    void storedFluidAndPressureSurviveSaving() {
        loadWater(256_000);
        // The input tank is empty here, so this tick only ejects: 256,000 − 1,400 = 254,600.
        tick(accumulator, 1);
        String shown = display(accumulator);

        MultiblockWithDisplayBase saved = accumulator;
        // A fresh machine, so the display can only match if everything shown came through
        // writeToNBT and readFromNBT.
        accumulator = place("hydro_dynamic_accumulator");
        accumulator.readFromNBT(saved.writeToNBT(new NBTTagCompound()));
        form();
        assertEquals(shown, display(accumulator));
        // 254,600 / 512,000 ≈ 0.4973, and squared that is ≈ 0.2473. The pressure shown is
        // therefore 2,472, not 2,500 recomputed from the seeded amount.
        assertTrue(shown.contains("Amount: 254,600 / 512,000 mB\nPressure: 2,472 Bar"));
    }

    @Test
    void tooltipComesFromTheLangFile() {
        // A raw, untranslated key would begin with the mod id, so both tooltip lines must have
        // been resolved through the lang file.
        assertFalse(tooltip(accumulator).get(0).startsWith("scalablestorageceu."));
        assertFalse(tooltip(accumulator).get(1).startsWith("scalablestorageceu."));
    }
}
