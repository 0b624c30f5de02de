// Stand-in for Forge 1.12.2: a tank that fills and drains one fluid up to its capacity.
package net.minecraftforge.fluids;

import org.jetbrains.annotations.Nullable;

public class FluidTank implements IFluidTank {

    private final int capacity;
    @Nullable
    private FluidStack fluid;

    public FluidTank(int capacity) {
        this.capacity = capacity;
    }

    @Nullable
    @Override
    public FluidStack getFluid() {
        return fluid;
    }

    @Override
    public int fill(FluidStack resource, boolean doFill) {
        // A null resource throws here, where Forge's tank returns 0.
        if (fluid != null && !fluid.isFluidEqual(resource)) return 0;
        int filled = Math.max(0, Math.min(resource.amount, capacity - (fluid == null ? 0 : fluid.amount)));
        if (doFill && filled > 0) {
            if (fluid == null) {
                fluid = resource.copy();
                fluid.amount = 0;
            }
            fluid.amount += filled;
        }
        return filled;
    }

    @Nullable
    @Override
    public FluidStack drain(int maxDrain, boolean doDrain) {
        if (fluid == null || maxDrain <= 0) return null;
        FluidStack drained = fluid.copy();
        drained.amount = Math.min(maxDrain, fluid.amount);
        if (doDrain) {
            fluid.amount -= drained.amount;
            if (fluid.amount <= 0) fluid = null;
        }
        return drained;
    }
}
