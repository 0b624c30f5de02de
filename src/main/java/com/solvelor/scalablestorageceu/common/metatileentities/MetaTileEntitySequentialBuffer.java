/*
 * Runs a formed 3x3x3 steel multiblock that moves items from its import hatches into an internal
 * deque and from there to its export hatches, one item at a time, in strict order. Each tick,
 * updateFormedValid first tries to emit the deque's head, then pulls items in. The mode flag only
 * decides which end of the deque new items join, while output always leaves from the head, so the
 * same deque gives FIFO or LIFO order. formStructure and invalidateStructure set and clear the
 * combined hatch handlers that both transfer methods null-check, and the deque is saved to NBT in
 * output order.
 */
package com.solvelor.scalablestorageceu.common.metatileentities;

import codechicken.lib.render.CCRenderState;
import codechicken.lib.render.pipeline.IVertexOperation;
import codechicken.lib.vec.Matrix4;

import gregtech.api.capability.impl.ItemHandlerList;
import gregtech.api.gui.GuiTextures;
import gregtech.api.gui.ModularUI;
import gregtech.api.gui.widgets.ClickButtonWidget;
import gregtech.api.metatileentity.MetaTileEntity;
import gregtech.api.metatileentity.interfaces.IGregTechTileEntity;
import gregtech.api.metatileentity.multiblock.IMultiblockPart;
import gregtech.api.metatileentity.multiblock.MultiblockAbility;
import gregtech.api.metatileentity.multiblock.MultiblockDisplayText;
import gregtech.api.metatileentity.multiblock.MultiblockWithDisplayBase;
import gregtech.api.pattern.BlockPattern;
import gregtech.api.pattern.FactoryBlockPattern;
import gregtech.api.pattern.PatternMatchContext;
import gregtech.client.renderer.ICubeRenderer;
import gregtech.client.renderer.texture.Textures;
import gregtech.common.blocks.BlockMetalCasing;
import gregtech.common.blocks.MetaBlocks;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MetaTileEntitySequentialBuffer extends MultiblockWithDisplayBase {

    // ArrayDeque allows both FIFO and LIFO operations at either end
    private final Deque<ItemStack> bufferQueue = new ArrayDeque<>();
    /**
     * Hard cap on buffered entries, checked before and after each insertion in processInput and
     * shown as the denominator in the display text.
     */
    private final int MAX_QUEUE_SIZE = 256;
    /**
     * Flipping this leaves items already buffered where they are; only later insertions go to the
     * other end.
     */
    private boolean isLifoMode = false; // False = Queue (FIFO), True = Stack (LIFO)

    public MetaTileEntitySequentialBuffer(ResourceLocation metaTileEntityId) {
        super(metaTileEntityId);
    }

    @Override
    public MetaTileEntity createMetaTileEntity(IGregTechTileEntity tileEntity) {
        return new MetaTileEntitySequentialBuffer(metaTileEntityId);
    }

    @Override
    protected void updateFormedValid() {
        // Output runs before input so that an item pulled in this tick cannot also leave this
        // tick. This matters in LIFO mode, where a new item becomes the head at once.
        if (!isStructureFormed()) return;

        // Check outputs and inputs every tick.
        processOutput(); // Push to export first
        processInput();
    }

    private void processInput() {
        // Take up 1 item per slot per tick if space allows
        if (bufferQueue.size() >= MAX_QUEUE_SIZE || importItems == null) return;

        // importItems spans all import hatches, so a single tick can take one item from every
        // non-empty slot across every hatch, in handler order, until the cap is hit.
        for (int i = 0; i < importItems.getSlots(); i++) {
            ItemStack input = importItems.getStackInSlot(i);
            if (!input.func_190926_b()) {
                ItemStack toInsert = input.func_77946_l();
                toInsert.func_190920_e(1);
                // Example: with the deque holding [A, B] and C arriving, FIFO gives [A, B, C] with
                // A out next, and LIFO gives [C, A, B] with C out next, because processOutput
                // always takes from the head.
                if (isLifoMode) {
                    bufferQueue.addFirst(toInsert);
                } else {
                    bufferQueue.addLast(toInsert);
                }
                // Removes one item from the hatch slot to match the single-count entry just
                // buffered.
                importItems.extractItem(i, 1, false);
                markDirty();
                // Stops partway through the slots once the cap is reached, leaving the remaining
                // slots untouched until space frees up.
                if (bufferQueue.size() >= MAX_QUEUE_SIZE) return;
            }
        }
    }

    private void processOutput() {
        if (bufferQueue.isEmpty() || exportItems == null) return;

        ItemStack toOutput = bufferQueue.peekFirst();
        if (toOutput == null) return;

        // Each slot is first simulated and only committed when it takes the whole head stack.
        // Slots that would take just part of it are skipped.
        for (int i = 0; i < exportItems.getSlots(); i++) {
            ItemStack remainder = exportItems.insertItem(i, toOutput, true);
            // If this slot accepts the whole item, commit
            if (remainder.func_190926_b()) {
                exportItems.insertItem(i, toOutput, false);

                // The head is removed only after a real insert. If no slot accepts it, it stays
                // first and blocks everything behind it, which keeps the order strict.
                bufferQueue.removeFirst();

                markDirty();
                return; // At most one item per tick
            }
        }
    }

    @Override
    protected void addDisplayText(List<ITextComponent> textList) {
        // The working status is tied to the buffer being non-empty, so an idle but formed machine
        // shows as not working.
        MultiblockDisplayText.builder(textList, isStructureFormed())
                .setWorkingStatus(true, !bufferQueue.isEmpty())
                .addCustom((list) -> {
                    // Display Mode
                    list.add(new TextComponentString(TextFormatting.GRAY + "Mode: " +
                            (isLifoMode ? TextFormatting.GOLD + "LIFO (Stack)" : TextFormatting.AQUA + "FIFO (Queue)")));

                    // Display Usage
                    list.add(new TextComponentString(TextFormatting.GRAY + "Items Buffered: " + TextFormatting.WHITE +
                            bufferQueue.size() + TextFormatting.GRAY + " / " + MAX_QUEUE_SIZE));

                    // Show the next item to be output
                    if (!bufferQueue.isEmpty()) {
                        // Head of the deque, which is the next item processOutput will try to emit
                        // in either mode.
                        ItemStack next = bufferQueue.peekFirst();
                        list.add(new TextComponentString(TextFormatting.GRAY + "Next out: " + TextFormatting.GREEN + next.func_82833_r()));
                    } else {
                        list.add(new TextComponentString(TextFormatting.GRAY + "Buffer Empty"));
                    }

                    // Visual Gauge
                    String arrow = isLifoMode ? "↑" : "↓";
                    // The arrow shows the mode: up for LIFO and down for FIFO.
                    list.add(new TextComponentString(TextFormatting.DARK_GRAY + "Visual: [" + arrow + " " + getBufferVisual() + "]"));
                });
    }

    private String getBufferVisual() {
        // Simple visual representation of queue size (up to 6 items)
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (ItemStack s : bufferQueue) {
            // The post-increment lets count values 0 through 5 append, so at most six squares are
            // drawn. With 10 items you get six squares, and with 3 items you get three.
            if (count++ > 5) break;
            sb.append("■");
        }
        return sb.toString();
    }

    @Override
    protected ModularUI createUI(EntityPlayer entityPlayer) {
        return ModularUI.builder(GuiTextures.BACKGROUND, 176, 166)
                .label(10, 10, "Sequential Buffer")
                // Mode Toggle Button
                .widget(new ClickButtonWidget(10, 30, 100, 20, "Toggle Mode", (clickData) -> {
                    // Mode changes apply only to items that are inserted afterwards.
                    isLifoMode = !isLifoMode;
                    markDirty();
                }))
                .bindPlayerInventory(entityPlayer.field_71071_by, GuiTextures.SLOT, 7, 84)
                .build(getHolder(), entityPlayer);
    }

    // Buffered items drop with the controller when it is broken. The hatches keep their own.
    @Override
    public void clearMachineInventory(@NotNull List<ItemStack> itemBuffer) {
        // Buffered entries go into the drop list and the deque is emptied, so they exist only as
        // drops afterwards.
        itemBuffer.addAll(bufferQueue);
        bufferQueue.clear();
    }

    // --- Structure ---

    @NotNull
    @Override
    protected BlockPattern createStructurePattern() {
        // Builds a hollow cube around a single air block at the centre. The controller sits in the
        // middle of the last aisle's centre row, and every other position is casing or a hatch.
        return FactoryBlockPattern.start()
                .aisle("CCC", "CCC", "CCC")
                .aisle("CCC", "CAC", "CCC")
                .aisle("CCC", "CSC", "CCC")
                .where('S', selfPredicate())
                .where('C', states(getCasingState())
                        .or(abilities(MultiblockAbility.IMPORT_ITEMS).setMinGlobalLimited(1).setMaxGlobalLimited(2))
                        .or(abilities(MultiblockAbility.EXPORT_ITEMS).setMinGlobalLimited(1).setMaxGlobalLimited(2)))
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
        // Merges the slots of all matched hatches into one handler each, which the transfer
        // methods walk in order.
        importItems = new ItemHandlerList(getAbilities(MultiblockAbility.IMPORT_ITEMS));
        exportItems = new ItemHandlerList(getAbilities(MultiblockAbility.EXPORT_ITEMS));
    }

    @Override
    public void invalidateStructure() {
        super.invalidateStructure();
        // Nulling these makes processInput and processOutput return early until the structure
        // forms again.
        importItems = null;
        exportItems = null;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public ICubeRenderer getBaseTexture(IMultiblockPart sourcePart) {
        return Textures.SOLID_STEEL_CASING;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void renderMetaTileEntity(CCRenderState renderState, Matrix4 translation, IVertexOperation[] pipeline) {
        super.renderMetaTileEntity(renderState, translation, pipeline);
        // The overlay's active flag follows whether anything is buffered, and it only renders as
        // formed when the structure is formed.
        this.getFrontOverlay().renderOrientedState(renderState, translation, pipeline, getFrontFacing(),
                !bufferQueue.isEmpty(), isStructureFormed());
    }

    @SideOnly(Side.CLIENT)
    @NotNull
    protected ICubeRenderer getFrontOverlay() {
        return Textures.QUANTUM_TANK_OVERLAY;
    }

    // --- Persistence (NBT Serialization) ---

    @Override
    public NBTTagCompound writeToNBT(NBTTagCompound data) {
        super.writeToNBT(data);
        data.func_74757_a("IsLifoMode", isLifoMode);

        NBTTagList list = new NBTTagList();
        // Items are stored in deque order, which is the output order in both modes
        for (ItemStack stack : bufferQueue) {
            if (!stack.func_190926_b()) {
                list.func_74742_a(stack.func_77955_b(new NBTTagCompound()));
            }
        }
        data.func_74782_a("BufferQueue", list);
        return data;
    }

    @Override
    public void readFromNBT(NBTTagCompound data) {
        super.readFromNBT(data);
        this.isLifoMode = data.func_74767_n("IsLifoMode");

        // The deque is cleared before loading so that a reload does not add to stale entries.
        bufferQueue.clear();
        // If the key is absent, the buffer simply stays empty.
        if (data.func_74764_b("BufferQueue")) {
            NBTTagList list = data.func_150295_c("BufferQueue", 10);
            for (int i = 0; i < list.func_74745_c(); i++) {
                NBTTagCompound tag = list.func_150305_b(i);
                // Append in stored order to restore the deque as saved
                bufferQueue.add(new ItemStack(tag));
            }
        }
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void addInformation(ItemStack stack, @Nullable World world, @NotNull List<String> tooltip, boolean advanced) {
        // Two localized lines, followed by a fixed yellow line that is not localized.
        tooltip.add(I18n.func_135052_a("scalablestorageceu.machine.sequential_buffer.tooltip.1"));
        tooltip.add(I18n.func_135052_a("scalablestorageceu.machine.sequential_buffer.tooltip.2"));
        tooltip.add(TextFormatting.YELLOW + "Strict FIFO/LIFO Ordering");
    }
}
