// Stand-in for Forge 1.12.2: an amount of one fluid, in mB.
package net.minecraftforge.fluids;

import net.minecraft.client.resources.I18n;
import net.minecraft.nbt.NBTTagCompound;

import org.jetbrains.annotations.Nullable;

public class FluidStack {

    private final String fluidName;
    public int amount;

    public FluidStack(String fluidName, int amount) {
        this.fluidName = fluidName;
        this.amount = amount;
    }

    public FluidStack copy() {
        return new FluidStack(fluidName, amount);
    }

    public boolean isFluidEqual(@Nullable FluidStack other) {
        return other != null && fluidName.equals(other.fluidName);
    }

    // The translation of fluid.<name>.
    public String getLocalizedName() {
        return I18n.func_135052_a("fluid." + fluidName);
    }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt) {
        nbt.func_74778_a("FluidName", fluidName);
        nbt.func_74768_a("Amount", amount);
        return nbt;
    }

    // Null when the tag names no fluid.
    @Nullable
    public static FluidStack loadFluidStackFromNBT(NBTTagCompound nbt) {
        if (!nbt.func_74764_b("FluidName")) return null;
        // Any name gives a stack here; Forge returns null when the named fluid is not registered.
        return new FluidStack(nbt.func_74779_i("FluidName"), nbt.func_74762_e("Amount"));
    }
}
