/*
 * A GregTech multiblock that buffers one fluid type, up to 512,000 mB, moving it from its input
 * hatches to its output hatches each tick at rates that depend on how full it is. Each formed
 * tick, updateFormedValid runs intake and ejection first, then refreshes the cached fluidAmount
 * and currentPressure from storedFluid. Both flow rates therefore use the fill level from the
 * previous tick. Pressure is derived state that is shown in the GUI, and the flow formulas are
 * repeated in the display text. Hatches are wrapped into tank lists when the structure forms and
 * cleared when it breaks. The stored fluid is saved to NBT, and pressure is rebuilt on load.
 */
package com.solvelor.scalablestorageceu.common.metatileentities;

import codechicken.lib.render.CCRenderState;
import codechicken.lib.render.pipeline.IVertexOperation;
import codechicken.lib.vec.Matrix4;

import gregtech.api.capability.impl.FluidTankList;
import gregtech.api.metatileentity.MetaTileEntity;
import gregtech.api.metatileentity.interfaces.IGregTechTileEntity;
import gregtech.api.metatileentity.multiblock.IMultiblockPart;
import gregtech.api.metatileentity.multiblock.MultiblockAbility;
import gregtech.api.metatileentity.multiblock.MultiblockDisplayText;
import gregtech.api.metatileentity.multiblock.MultiblockWithDisplayBase;
import gregtech.api.pattern.BlockPattern;
import gregtech.api.pattern.FactoryBlockPattern;
import gregtech.api.pattern.PatternMatchContext;
import gregtech.api.util.TextFormattingUtil;
import gregtech.client.renderer.ICubeRenderer;
import gregtech.client.renderer.texture.Textures;
import gregtech.common.blocks.BlockMetalCasing;
import gregtech.common.blocks.MetaBlocks;

import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.resources.I18n;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.IFluidTank;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MetaTileEntityHydroDynamicAccumulator extends MultiblockWithDisplayBase {

    // --- Physics & Data Fields ---
    private int currentPressure = 0;
    /**
     * Pressure at 100% fill; the quadratic curve scales the fill ratio against this value.
     */
    private int maxPressure = 10000; // Limit in Bar
    /**
     * Cached copy of storedFluid.amount, refreshed only by calculateInternalPhysics; the rate
     * formulas and the display read this cache rather than the live stack.
     */
    private int fluidAmount = 0;
    /**
     * Hard capacity in mB and the denominator of every fill ratio.
     */
    private int maxCapacity = 512_000; // 512 Buckets (mB)

    /**
     * Null means empty and unlocked; once set, only fluids equal to it are accepted, until
     * ejection drains it back to null.
     */
    private FluidStack storedFluid; // The single fluid type in this accumulator

    // --- Registry & Setup ---

    public MetaTileEntityHydroDynamicAccumulator(ResourceLocation metaTileEntityId) {
        super(metaTileEntityId);
    }

    @Override
    public MetaTileEntity createMetaTileEntity(IGregTechTileEntity tileEntity) {
        return new MetaTileEntityHydroDynamicAccumulator(metaTileEntityId);
    }

    // --- Logic Loop ---

    @Override
    protected void updateFormedValid() {
        // Returns before any hatch access, so the I/O code never runs while the hatch lists may be
        // null.
        if (!isStructureFormed()) return;

        // I/O runs before the cache refresh, so the rates computed this tick come from last tick's
        // fluidAmount.
        processFluidIO();
        calculateInternalPhysics();
    }

    /**
     * Simulates internal fluid dynamics.
     * Pressure increases as the tank fills.
     */
    private void calculateInternalPhysics() {
        if (storedFluid != null) {
            this.fluidAmount = storedFluid.amount;

            // Quadratic pressure curve
            // As the tank nears 100% capacity, pressure rises sharply to force fluid out.
            double fillRatio = (double) fluidAmount / maxCapacity;
            // For example, 256,000 of 512,000 mB gives a ratio of 0.5, so 0.25 × 10000 = 2500 Bar;
            // at 80% full it is 6400 Bar.
            this.currentPressure = (int) (fillRatio * fillRatio * maxPressure);
        } else {
            this.fluidAmount = 0;
            this.currentPressure = 0;
        }
    }

    /**
     * Simulates hydraulic complexity.
     * Logic: The fuller the tank, the harder it is to fill and the faster it ejects.
     */
    private void processFluidIO() {
        // --- FILLING LOGIC (Inverse Pressure) ---
        if (this.importFluids != null) {
            // The per-tank limit applies to each tank separately and the cached ratio does not
            // change inside the loop, so several import tanks can together exceed one tank's limit
            // in a tick.
            for (IFluidTank tank : this.importFluids.getFluidTanks()) {
                FluidStack input = tank.getFluid();
                if (input != null && input.amount > 0) {

                    // 1. Check Fluid Lock
                    if (storedFluid != null && !storedFluid.isFluidEqual(input)) continue;

                    // 2. Calculate Filling Resistance
                    // High pressure = Higher resistance (harder to fill).
                    double fillRatio = (double) fluidAmount / maxCapacity;
                    // Intake limit is 2000 × (1 − ratio) with a floor of 10. At 80% this gives
                    // 2000 × 0.2 = 400 mB/t; at 100% it gives 0, which is raised to 10.
                    int maxInputRate = 2000; // Max 2L/tick intake when empty

                    // Flow drops as we fill up.
                    // At 0% full: Flow = 2000 mB/t
                    // At 80% full: Flow = ~400 mB/t
                    int currentInputLimit = Math.max(10, (int)(maxInputRate * (1.0 - fillRatio)));

                    // 3. Perform Draw
                    // Respect hatch limit AND capacity limit
                    int toDrain = Math.min(input.amount, currentInputLimit);
                    // Free space uses the live stored amount, not the cache, so repeated draws
                    // from several tanks cannot overfill past maxCapacity.
                    int space = maxCapacity - (storedFluid == null ? 0 : storedFluid.amount);
                    toDrain = Math.min(toDrain, space);

                    if (toDrain > 0) {
                        // doDrain is true, so fluid really leaves the hatch; the returned stack
                        // may hold less than requested.
                        FluidStack drained = tank.drain(toDrain, true);
                        if (drained != null) {
                            // The first draw is copied so storedFluid does not share an object
                            // with the hatch's stack; this also sets the fluid lock.
                            if (storedFluid == null) storedFluid = drained.copy();
                            else storedFluid.amount += drained.amount;
                        }
                    }
                }
            }
        }

        // --- DRAINING LOGIC (Internal Force) ---
        if (this.exportFluids != null && storedFluid != null && storedFluid.amount > 0) {

            // 1. Calculate Ejection Speed
            // Higher pressure = Faster ejection.
            double fillRatio = (double) fluidAmount / maxCapacity;
            // Ejection rate is 4000 × (ratio² + 0.1). Empty gives 400 mB/t, half full gives 4000 ×
            // 0.35 = 1400, and full gives 4400.
            int maxOutputRate = 4000; // Base 4L/tick ejection rate

            // Squared curve: ejection speeds up sharply as the tank fills
            int currentOutputRate = Math.max(10, (int)(maxOutputRate * (fillRatio * fillRatio + 0.1)));

            // Never offers more than is actually stored.
            int toPush = Math.min(storedFluid.amount, currentOutputRate);

            // 2. Perform Push
            FluidStack pushStack = storedFluid.copy();
            // The copy lets the offered amount change without touching storedFluid.
            pushStack.amount = toPush;

            if (toPush > 0) {
                // Only the amount the export hatches accept is subtracted, so fluid they refuse
                // stays stored.
                int accepted = this.exportFluids.fill(pushStack, true);
                storedFluid.amount -= accepted;
                // Clearing to null removes the fluid lock, so a different fluid can be taken in
                // next.
                if (storedFluid.amount <= 0) storedFluid = null;
            }
        }
    }

    // --- GUI & UX Logic ---

    @Override
    protected void addDisplayText(List<ITextComponent> textList) {
        // The custom lines read storedFluid, the cached fluidAmount and currentPressure, so they
        // reflect the last completed tick.
        MultiblockDisplayText.builder(textList, isStructureFormed())
                .setWorkingStatus(true, true)
                .addCustom(list -> {
                    // Standard Fluid Info
                    if (storedFluid != null) {
                        list.add(new TextComponentString(TextFormatting.GRAY + "Fluid: " +
                                TextFormatting.AQUA + storedFluid.getLocalizedName()));
                        list.add(new TextComponentString(TextFormatting.GRAY + "Amount: " +
                                TextFormattingUtil.formatNumbers(storedFluid.amount) + " / " +
                                TextFormattingUtil.formatNumbers(maxCapacity) + " mB"));
                    } else {
                        list.add(new TextComponentString(TextFormatting.GRAY + "Fluid: " +
                                TextFormatting.RED + "Empty"));
                        list.add(new TextComponentString(TextFormatting.GRAY + "Amount: 0 / " +
                                TextFormattingUtil.formatNumbers(maxCapacity) + " mB"));
                    }

                    // Internal Physics Readouts
                    // Visual indicator of pressure
                    TextFormatting pColor = TextFormatting.GREEN;
                    // The colour thresholds use the cached fill ratio: 50% and above is yellow,
                    // and 80% and above is red.
                    double ratio = (double) fluidAmount / maxCapacity;
                    if (ratio >= 0.8) pColor = TextFormatting.RED;
                    else if (ratio >= 0.5) pColor = TextFormatting.YELLOW;

                    list.add(new TextComponentString(TextFormatting.GRAY + "Pressure: " + pColor +
                            TextFormattingUtil.formatNumbers(currentPressure) + " Bar"));

                    // Flow Rates
                    // Calculate visualization for user awareness
                    int inRate = Math.max(10, (int)(2000 * (1.0 - ratio)));
                    // These repeat the intake and ejection formulas from processFluidIO and must
                    // be changed together with them to stay accurate.
                    int outRate = Math.max(10, (int)(4000 * (ratio * ratio + 0.1)));

                    list.add(new TextComponentString("")); // Spacer
                    // Both percentage lines show the fill percentage. For example, a ratio of 0.8
                    // shows 80% for resistance and force alike.
                    list.add(new TextComponentString(TextFormatting.DARK_GREEN + "↓ Intake Resistance: " + (int)(ratio*100) + "%"));
                    list.add(new TextComponentString(TextFormatting.GRAY + "  (Max In: " + inRate + " mB/t)"));

                    list.add(new TextComponentString(TextFormatting.DARK_RED + "↑ Ejection Force: " + (int)(ratio*100) + "%"));
                    list.add(new TextComponentString(TextFormatting.GRAY + "  (Max Out: " + outRate + " mB/t)"));
                });
    }

    // --- Structure & Boilerplate ---

    @NotNull
    @Override
    protected BlockPattern createStructurePattern() {
        // A 3×3×3 shell with an air core and the controller at the centre of one face. Any shell
        // block may be a steel casing, but there must be one or two import hatches and one or two
        // export hatches.
        return FactoryBlockPattern.start()
                .aisle("CCC", "CCC", "CCC")
                .aisle("CCC", "CAC", "CCC")
                .aisle("CCC", "CSC", "CCC")
                .where('S', selfPredicate())
                .where('C', states(getCasingState())
                        .or(abilities(MultiblockAbility.IMPORT_FLUIDS).setMinGlobalLimited(1).setMaxGlobalLimited(2))
                        .or(abilities(MultiblockAbility.EXPORT_FLUIDS).setMinGlobalLimited(1).setMaxGlobalLimited(2)))
                .where('A', air())
                .build();
    }

    private static IBlockState getCasingState() {
        return MetaBlocks.METAL_CASING.getState(BlockMetalCasing.MetalCasingType.STEEL_SOLID);
    }

    @Override
    public boolean hasMaintenanceMechanics() {
        return false;
    }

    @Override
    protected void formStructure(PatternMatchContext context) {
        super.formStructure(context);
        initializeAbilities();
    }

    private void initializeAbilities() {
        // The import and export lists are rebuilt from the hatches found when the structure forms.
        this.importFluids = new FluidTankList(true, getAbilities(MultiblockAbility.IMPORT_FLUIDS));
        this.exportFluids = new FluidTankList(true, getAbilities(MultiblockAbility.EXPORT_FLUIDS));
    }

    @Override
    public void invalidateStructure() {
        super.invalidateStructure();
        // Nulling the lists makes the null checks in processFluidIO skip hatch access until the
        // structure forms again.
        this.importFluids = null;
        this.exportFluids = null;
    }

    @SideOnly(Side.CLIENT)
    public ICubeRenderer getBaseTexture(IMultiblockPart sourcePart) {
        return Textures.SOLID_STEEL_CASING;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void renderMetaTileEntity(CCRenderState renderState, Matrix4 translation, IVertexOperation[] pipeline) {
        super.renderMetaTileEntity(renderState, translation, pipeline);
        // The overlay's active state is driven by whether any fluid is stored.
        getFrontOverlay().renderOrientedState(renderState, translation, pipeline, getFrontFacing(), storedFluid != null, isStructureFormed());
    }

    @SideOnly(Side.CLIENT)
    @NotNull
    protected ICubeRenderer getFrontOverlay() {
        return Textures.FUSION_REACTOR_OVERLAY;
    }

    @Override
    public NBTTagCompound writeToNBT(NBTTagCompound data) {
        super.writeToNBT(data);
        // Nothing is written when empty, so an empty tank is saved as an absent key.
        if (storedFluid != null) {
            NBTTagCompound fluidTag = new NBTTagCompound();
            storedFluid.writeToNBT(fluidTag);
            data.func_74782_a("StoredFluid", fluidTag);
        }
        return data;
    }

    @Override
    public void readFromNBT(NBTTagCompound data) {
        super.readFromNBT(data);
        // When the key is absent, storedFluid keeps whatever value it already had.
        if (data.func_74764_b("StoredFluid")) {
            this.storedFluid = FluidStack.loadFluidStackFromNBT(data.func_74775_l("StoredFluid"));
        }
        // Rebuilds fluidAmount and currentPressure, which are not saved, from the loaded fluid.
        calculateInternalPhysics(); // Restore pressure state immediately
    }

    @SideOnly(Side.CLIENT)
    public void addInformation(ItemStack stack, @Nullable World world, @NotNull List<String> tooltip, boolean advanced) {
        // The first two tooltip lines are localised from lang keys; the third is fixed English
        // text.
        tooltip.add(I18n.func_135052_a("scalablestorageceu.machine.hydro_dynamic_accumulator.tooltip.1"));
        tooltip.add(I18n.func_135052_a("scalablestorageceu.machine.hydro_dynamic_accumulator.tooltip.2"));
        tooltip.add(TextFormatting.YELLOW + "Physics-based internal buffer");
    }
}
