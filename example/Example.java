// Example: does the host's part. It loads the mod, places its three machines from the registry,
// hands each its hatches, feeds them, runs some ticks and prints what each machine shows.

import com.solvelor.scalablestorageceu.ScalableStorageCEu;

import gregtech.api.metatileentity.multiblock.MultiblockAbility;
import gregtech.api.metatileentity.multiblock.MultiblockWithDisplayBase;
import gregtech.api.pattern.PatternMatchContext;
import gregtech.common.metatileentities.MetaTileEntities;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.I18n;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.items.ItemStackHandler;

public class Example {

    /**
     * Runs the three machines one after another through show, each with its own hatches and tick
     * count; every lookup by the mod's id works only after the mod load on the next line.
     */
    public static void main(String[] args) throws Exception {
        // Loading the mod registers the machines and the upgrade items, so it has to come before
        // any registry lookup below.
        Loader.loadMod(ScalableStorageCEu.class);

        // The game's own items and names, which the machines are fed with.
        I18n.load(new StringReader("item.ingotIron.name=Iron Ingot\nitem.ingotGold.name=Gold Ingot\nfluid.water=Water\n"));
        // The key ingotIron pairs with the item.ingotIron.name entry loaded above, which is where
        // this item's shown name of Iron Ingot comes from.
        Item iron = new Item().setRegistryName("minecraft:iron_ingot").func_77655_b("ingotIron");
        Item gold = new Item().setRegistryName("minecraft:gold_ingot").func_77655_b("ingotGold");
        ForgeRegistries.ITEMS.register(iron);
        ForgeRegistries.ITEMS.register(gold);

        // --- Hydro-Dynamic Accumulator ---
        FluidTank waterIn = new FluidTank(64_000);
        // Filled to the tank's whole 64,000 mB so the accumulator has water to draw on for all 20
        // ticks.
        waterIn.fill(new FluidStack("water", 64_000), true);
        // The 1,000 mB export tank limits how much the accumulator can eject over the run, because
        // ejection stops at what the hatches accept.
        show("hydro_dynamic_accumulator", 20, new PatternMatchContext()
                .add(MultiblockAbility.IMPORT_FLUIDS, waterIn)
                .add(MultiblockAbility.EXPORT_FLUIDS, new FluidTank(1_000)));

        // --- Industrial Steel Bin ---
        ItemStackHandler binInput = new ItemStackHandler(3);
        binInput.setStackInSlot(0, new ItemStack(iron, 64));
        binInput.setStackInSlot(1, new ItemStack(gold, 32));
        // A single T1 upgrade taken from the registry. In the bus it stays in place and raises the
        // bin's type and item limits rather than being stored.
        binInput.setStackInSlot(2, new ItemStack(ForgeRegistries.ITEMS.getValue(
                new ResourceLocation(ScalableStorageCEu.MODID, "storage_upgrade_t1"))));
        show("industrial_steel_bin", 20, new PatternMatchContext()
                .add(MultiblockAbility.IMPORT_ITEMS, binInput)
                .add(MultiblockAbility.EXPORT_ITEMS, new ItemStackHandler(1)));

        // --- Sequential Buffer ---
        ItemStackHandler bufferInput = new ItemStackHandler(2);
        bufferInput.setStackInSlot(0, new ItemStack(iron, 5));
        bufferInput.setStackInSlot(1, new ItemStack(gold, 5));
        // Two export slots give iron and gold one slot each, because different items cannot share
        // a slot.
        show("sequential_buffer", 3, new PatternMatchContext()
                .add(MultiblockAbility.IMPORT_ITEMS, bufferInput)
                .add(MultiblockAbility.EXPORT_ITEMS, new ItemStackHandler(2)));
    }

    // Places the machine, forms it from the hatches, runs the ticks and prints its display text
    // and tooltip.
    private static void show(String id, int ticks, PatternMatchContext hatches) {
        // The cast is needed for the structure, tick and display calls below. An id registered to
        // any other kind of machine would fail here with a ClassCastException.
        MultiblockWithDisplayBase machine = (MultiblockWithDisplayBase) MetaTileEntities
                .getMetaTileEntity(new ResourceLocation(ScalableStorageCEu.MODID, id)).createMetaTileEntity(null);
        // The match result is not checked. A failed match still runs the ticks and shows formed:
        // false in the header.
        machine.checkStructure(hatches);
        for (int i = 0; i < ticks; i++) {
            machine.update();
        }
        System.out.println("== " + I18n.func_135052_a("scalablestorageceu.machine." + id + ".name")
                + ", formed: " + machine.isStructureFormed() + ", after " + ticks + " ticks");
        List<String> lines = new ArrayList<>();
        // Display components are turned into plain strings first so that they can share one list
        // with the tooltip strings.
        machine.getDisplayText().forEach(line -> lines.add(line.func_150260_c()));
        // Tooltip lines go after the display lines. They are built for the empty stack, with no
        // world, in the non-advanced view.
        machine.addInformation(ItemStack.field_190927_a, null, lines, false);
        // Formatting codes are stripped only when printing, so display lines and tooltip lines
        // both print as plain text.
        lines.forEach(line -> System.out.println("  " + TextFormatting.func_110646_a(line)));
    }
}
