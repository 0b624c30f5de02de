// Stand-in for GregTech CEu: several fluid tanks filled as one.
package gregtech.api.capability.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.IFluidTank;

public class FluidTankList {

    private final List<IFluidTank> fluidTanks;

    public FluidTankList(boolean allowSameFluidFill, List<? extends IFluidTank> fluidTanks) {
        // allowSameFluidFill is ignored here, unlike in GregTech's list.
        this.fluidTanks = new ArrayList<>(fluidTanks);
    }

    public List<IFluidTank> getFluidTanks() {
        return fluidTanks;
    }

    // Fills the tanks in order until the resource is used up; returns how much went in.
    public int fill(FluidStack resource, boolean doFill) {
        FluidStack left = resource.copy();
        for (IFluidTank tank : fluidTanks) {
            if (left.amount <= 0) break;
            left.amount -= tank.fill(left, doFill);
        }
        return resource.amount - left.amount;
    }
}
