// Stand-in for GregTech CEu: a machine, with its inventories, saving, tooltip and screen.
package gregtech.api.metatileentity;

import codechicken.lib.render.CCRenderState;
import codechicken.lib.render.pipeline.IVertexOperation;
import codechicken.lib.vec.Matrix4;

import gregtech.api.capability.impl.FluidTankList;
import gregtech.api.gui.ModularUI;
import gregtech.api.metatileentity.interfaces.IGregTechTileEntity;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.items.IItemHandlerModifiable;

import org.jetbrains.annotations.Nullable;

public abstract class MetaTileEntity {

    public final ResourceLocation metaTileEntityId;
    protected IItemHandlerModifiable importItems;
    protected IItemHandlerModifiable exportItems;
    protected FluidTankList importFluids;
    protected FluidTankList exportFluids;

    public MetaTileEntity(ResourceLocation metaTileEntityId) {
        this.metaTileEntityId = metaTileEntityId;
    }

    // A new machine of this kind, as placed in the world.
    public abstract MetaTileEntity createMetaTileEntity(IGregTechTileEntity tileEntity);

    protected abstract ModularUI createUI(EntityPlayer entityPlayer);

    // Nothing is saved to a world here.
    public void markDirty() {
    }

    // No tile entity holds the machine here.
    @Nullable
    public IGregTechTileEntity getHolder() {
        return null;
    }

    public EnumFacing getFrontFacing() {
        // Always north here; GregTech returns the facing the machine was placed with.
        return EnumFacing.NORTH;
    }

    public NBTTagCompound writeToNBT(NBTTagCompound data) {
        // Writes nothing here; GregTech saves the machine's state.
        return data;
    }

    public void readFromNBT(NBTTagCompound data) {
    }

    public void addInformation(ItemStack stack, @Nullable World world, List<String> tooltip, boolean advanced) {
    }

    // Runs when the machine is broken; what it adds to the list drops where it stood.
    public void clearMachineInventory(List<ItemStack> itemBuffer) {
    }

    public void renderMetaTileEntity(CCRenderState renderState, Matrix4 translation, IVertexOperation[] pipeline) {
    }
}
