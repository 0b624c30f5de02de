// Stand-in for Forge 1.12.2: a tank holding one fluid.
package net.minecraftforge.fluids;

import org.jetbrains.annotations.Nullable;

public interface IFluidTank {

    @Nullable
    FluidStack getFluid();

    // Returns how much of the resource was, or would be, taken in.
    int fill(FluidStack resource, boolean doFill);

    // Returns what was, or would be, taken out; null when nothing.
    @Nullable
    FluidStack drain(int maxDrain, boolean doDrain);
}
