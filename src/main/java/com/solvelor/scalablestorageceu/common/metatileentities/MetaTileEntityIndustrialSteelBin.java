package com.solvelor.scalablestorageceu.common.metatileentities;

import codechicken.lib.render.CCRenderState;
import codechicken.lib.render.pipeline.IVertexOperation;
import codechicken.lib.vec.Matrix4;

import com.solvelor.scalablestorageceu.common.items.ItemStorageUpgrade;

import gregtech.api.capability.impl.ItemHandlerList;
import gregtech.api.gui.GuiTextures;
import gregtech.api.gui.ModularUI;
import gregtech.api.gui.widgets.ClickButtonWidget;
import gregtech.api.gui.widgets.SlotWidget;
import gregtech.api.gui.widgets.TextFieldWidget;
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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;

/**
 * Per-Item storage system.<br>
 * Uses a Map<StackKey, Long> to store counts of items.<br>
 * Interfaces with GUI to show a small grid of items.<br>
 * Storage upgrades in the import bus increase the Types and capacity limits.<br>
 */
public class MetaTileEntityIndustrialSteelBin extends MultiblockWithDisplayBase {

    // The actual storage map. Key: ItemStack (size 1), Value: Stored Amount (Long).
    private final Map<StackKey, Long> digitalStorage = new HashMap<>();

    // Cache of sorted keys to avoid re-sorting on every render/lookup
    private List<StackKey> sortedKeys = new ArrayList<>();

    // Config - Types limit. Base is 50.
    private int maxTypes = BASE_TYPES;

    // Total item limit across all types. Base 1 Million.
    private long globalItemLimit = BASE_CAPACITY;

    // Upgrade tracking
    private static final int BASE_TYPES = 50;
    private static final long BASE_CAPACITY = 1000000L;

    // Durability tracking - damages upgrades every 200 ticks (but not T3)
    private int durabilityTimer = 0;
    private static final int DURABILITY_INTERVAL = 200;

    // UI / Search
    private String searchText = "";
    private int scrollOffset = 0; // Row offset (each row = 9 items)
    private static final int GRID_WIDTH = 9;
    private static final int GRID_HEIGHT = 6;
    private static final int VIEW_SIZE = GRID_WIDTH * GRID_HEIGHT; // 54 visible items at once
    // What each open grid's slots showed when last drawn, so a take debits that item and count.
    // The weak keys let a closed screen's grid go.
    private final Map<ItemStackHandler, ItemStack[]> shownStacks = new WeakHashMap<>();

    // Manual IO buffer for quick insertion via GUI
    private final ItemStackHandler manualIO = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            ItemStack stack = getStackInSlot(slot);
            if (!stack.func_190926_b()) {
                // Try to insert, keep whatever didn't fit in the slot
                ItemStack remaining = insertItemToStorage(stack, false);
                // Writing the remainder back re-enters onContentsChanged. That nested call sees
                // the same remainder, inserts nothing and compares equal, so the recursion ends
                // after one step.
                if (remaining.func_190916_E() != stack.func_190916_E()) {
                    setStackInSlot(slot, remaining);
                }
            }
        }
    };

    public MetaTileEntityIndustrialSteelBin(ResourceLocation metaTileEntityId) {
        super(metaTileEntityId);
    }

    @Override
    public MetaTileEntity createMetaTileEntity(IGregTechTileEntity tileEntity) {
        return new MetaTileEntityIndustrialSteelBin(metaTileEntityId);
    }

    @Override
    protected void updateFormedValid() {
        // Check for upgrades and update limits
        checkForUpgrades();

        // Process Item Input from Hatches
        if (importItems != null) {
            for (int i = 0; i < importItems.getSlots(); i++) {
                ItemStack stack = importItems.getStackInSlot(i);
                if (!stack.func_190926_b()) {
                    // Skip upgrade items - they should stay in the import bus
                    if (stack.func_77973_b() instanceof ItemStorageUpgrade) {
                        continue;
                    }
                    ItemStack remaining = insertItemToStorage(stack, false);
                    // The slot is written only when something was actually taken. This leaves the
                    // bus untouched while storage is full or at the type limit.
                    if (remaining.func_190916_E() != stack.func_190916_E()) {
                        importItems.setStackInSlot(i, remaining);
                    }
                }
            }
        }

        // Handle durability damage to capacity upgrades (T1 and T2 only)
        durabilityTimer++;
        // Both tiers that can wear out take one damage point per interval: every 200 formed ticks,
        // or about 10 seconds at 20 ticks per second.
        if (durabilityTimer >= DURABILITY_INTERVAL) {
            durabilityTimer = 0;
            damageUpgrades();
        }
    }

    // --- Logic Core ---

    private ItemStack insertItemToStorage(ItemStack stack, boolean simulate) {
        if (stack.func_190926_b())
            return stack;

        StackKey key = new StackKey(stack);
        long currentCount = digitalStorage.getOrDefault(key, 0L);

        // Check Type Limit: If we're at max types and this item isn't in storage yet,
        // reject
        if (!digitalStorage.containsKey(key) && digitalStorage.size() >= maxTypes) {
            return stack;
        }

        // Check Global Item Limit
        long currentTotal = digitalStorage.values().stream().mapToLong(Long::longValue).sum();
        if (currentTotal >= globalItemLimit)
            return stack;

        long space = globalItemLimit - currentTotal;
        // The stack size is an int, so the min never exceeds it and the cast keeps the value. The
        // space can exceed int range once limits are large, but it only matters when it is smaller
        // than the stack.
        int toInsert = (int) Math.min(stack.func_190916_E(), space);

        if (toInsert <= 0)
            return stack;

        if (!simulate) {
            boolean newType = !digitalStorage.containsKey(key);
            // Writing to the map only when not simulating keeps a simulated call free of side
            // effects. Even so, the returned remainder matches what a real insert would leave.
            digitalStorage.put(key, currentCount + toInsert);
            if (newType) {
                // The sorted list only changes when a key is added or removed. Count changes on an
                // existing key skip the re-sort, but the grid still reads the live count from the
                // map.
                updateSortedKeys(); // Re-sort if new type added
            }
            markDirty();
        }

        if (toInsert == stack.func_190916_E())
            return ItemStack.field_190927_a;
        ItemStack remaining = stack.func_77946_l();
        remaining.func_190920_e(stack.func_190916_E() - toInsert);
        return remaining;
    }

    private void updateSortedKeys() {
        sortedKeys = digitalStorage.keySet().stream()
                .filter(key -> {
                    if (searchText.isEmpty())
                        return true;
                    // Matching ignores case on both the display name and the search text.
                    return key.toStack(1).func_82833_r().toLowerCase().contains(searchText.toLowerCase());
                })
                .sorted(Comparator.comparing(k -> k.toStack(1).func_82833_r()))
                .collect(Collectors.toList());
    }

    private void checkForUpgrades() {
        if (importItems == null)
            return;

        int extraTypes = 0;
        // This starts at 1 so that an empty bus still gives the base capacity.
        long capacityMult = 1;

        for (int i = 0; i < importItems.getSlots(); i++) {
            ItemStack stack = importItems.getStackInSlot(i);
            if (!stack.func_190926_b() && stack.func_77973_b() instanceof ItemStorageUpgrade) {
                // Each upgrade adds 10 types and one more multiple of the base capacity
                extraTypes += 10;
                // Each upgrade stack counts once, regardless of its stack size or tier.
                capacityMult += 1;
            }
        }

        this.maxTypes = BASE_TYPES + extraTypes;
        // Each upgrade adds one more multiple of the base capacity. Example: 3 upgrades give 50 +
        // 30 = 80 types and 1,000,000 × 4 = 4,000,000 items. Lowering the limits never removes
        // anything already stored; the totals can stay above them, and later inserts are then
        // refused.
        this.globalItemLimit = BASE_CAPACITY * capacityMult;
    }

    /**
     * Damage capacity upgrades in the import bus.
     * T1 and T2 are damaged every 200 ticks.
     * T3 is never damaged.
     */
    private void damageUpgrades() {
        if (importItems == null)
            return;

        boolean changed = false;
        for (int i = 0; i < importItems.getSlots(); i++) {
            ItemStack stack = importItems.getStackInSlot(i);
            if (!stack.func_190926_b() && stack.func_77973_b() instanceof ItemStorageUpgrade) {
                ItemStorageUpgrade upgrade = (ItemStorageUpgrade) stack.func_77973_b();

                // Do not damage T3
                if (upgrade.getTier() >= 3) {
                    continue;
                }

                // Damage the item if damageable
                if (stack.func_77984_f() && stack.func_77952_i() < stack.func_77958_k()) {
                    stack.func_77964_b(stack.func_77952_i() + 1);
                    // Writing the stack back lets the bus know that it changed.
                    importItems.setStackInSlot(i, stack);
                    changed = true;

                    // Remove the upgrade once it breaks
                    if (stack.func_77952_i() >= stack.func_77958_k()) {
                        // A broken upgrade is cleared from its slot. The recheck below then counts
                        // one upgrade fewer.
                        importItems.setStackInSlot(i, ItemStack.field_190927_a);
                    }
                }
            }
        }

        // Recheck for upgrades if anything changed (capacity might have lowered)
        if (changed) {
            // This recheck makes the lower limits take effect in the same tick instead of the next
            // one.
            checkForUpgrades();
        }
    }

    // --- GUI Logic ---

    @Override
    protected ModularUI createUI(EntityPlayer entityPlayer) {
        ModularUI.Builder builder = ModularUI.builder(GuiTextures.BACKGROUND, 176, 220);
        builder.label(6, 6, "Holographic Storage");

        // "Virtual" inventory backing the visible grid
        ItemStackHandler visualInv = new ItemStackHandler(VIEW_SIZE);
        refreshVisualInventory(visualInv);

        // Search Bar
        builder.widget(new TextFieldWidget(8, 20, 150, 12, true, () -> searchText, val -> {
            if (val != null && !val.equals(searchText)) {
                searchText = val;
                // A new search starts at the top row, where its first matches show.
                scrollOffset = 0;
                // The filter is applied when sortedKeys is built. Changing the search text
                // therefore requires a rebuild.
                updateSortedKeys();
                refreshVisualInventory(visualInv);
            }
        }).setMaxStringLength(30));

        // Create Item Grid
        for (int y = 0; y < GRID_HEIGHT; y++) {
            for (int x = 0; x < GRID_WIDTH; x++) {
                int index = y * GRID_WIDTH + x;
                builder.widget(new SlotWidget(visualInv, index, 8 + x * 18, 40 + y * 18, true, false)
                        .setChangeListener(() -> handleVisualSlotChange(visualInv, index))
                        .setLocationInfo(true, true));
            }
        }

        // Scroll buttons (scroll by rows, not items)
        builder.widget(new ClickButtonWidget(160, 20, 10, 10, "▲", clickData -> {
            if (scrollOffset > 0) {
                scrollOffset--;
                refreshVisualInventory(visualInv);
            }
        }));
        builder.widget(new ClickButtonWidget(160, 140, 10, 10, "▼", clickData -> {
            // This gives the number of rows beyond the 6 visible ones. Example: 70 keys make
            // ceil(70/9) = 8 rows, so the view can scroll 2 rows. With 54 or fewer keys the result
            // is 0 or negative, and scrolling down is blocked.
            int maxScroll = (int) Math.ceil((double) sortedKeys.size() / GRID_WIDTH) - GRID_HEIGHT;
            if (scrollOffset < maxScroll) {
                scrollOffset++;
                refreshVisualInventory(visualInv);
            }
        }));

        // Info. The labels read the storage again each time they are drawn.
        builder.dynamicLabel(8, 150, () ->
                "Capacity: " + TextFormattingUtil
                        .formatNumbers(digitalStorage.values().stream().mapToLong(l -> l).sum()) + " / "
                        + TextFormattingUtil.formatNumbers(globalItemLimit), 0x404040);

        builder.dynamicLabel(8, 160, () -> "Types: " + digitalStorage.size() + " / " + maxTypes, 0x404040);

        // Manual Input Slot
        builder.label(120, 150, "Input:");
        builder.widget(new SlotWidget(manualIO, 0, 150, 150, true, true)
                .setChangeListener(() -> refreshVisualInventory(visualInv)));

        // Player inventory
        builder.bindPlayerInventory(entityPlayer.field_71071_by, GuiTextures.SLOT, 8, 175);

        return builder.build(getHolder(), entityPlayer);
    }

    private void refreshVisualInventory(ItemStackHandler inv) {
        ItemStack[] shown = shownStacks.computeIfAbsent(inv, k -> new ItemStack[VIEW_SIZE]);
        for (int i = 0; i < VIEW_SIZE; i++) {
            // The scroll offset counts rows, so it is multiplied by the grid width. Example: an
            // offset of 2 shows keys 18 to 71.
            int actualIndex = (scrollOffset * GRID_WIDTH) + i;
            if (actualIndex < sortedKeys.size()) {
                StackKey key = sortedKeys.get(actualIndex);
                ItemStack stack = key.toStack(1);
                long count = digitalStorage.getOrDefault(key, 0L);
                // Standard visual: show actual amount but clamped to the item's stack size
                stack.func_190920_e((int) Math.min(count, stack.func_77976_d()));
                inv.setStackInSlot(i, stack);
            } else {
                inv.setStackInSlot(i, ItemStack.field_190927_a);
            }
            shown[i] = inv.getStackInSlot(i).func_77946_l();
        }
    }

    /**
     * Handle changes to visual slots - allows players to extract items.
     * When an item is taken from the visual slot, remove that amount from storage.
     */
    private void handleVisualSlotChange(ItemStackHandler visuals, int index) {
        ItemStack shownStack = shownStacks.get(visuals)[index];
        if (shownStack.func_190926_b())
            return;

        StackKey key = new StackKey(shownStack);
        ItemStack currentStack = visuals.getStackInSlot(index);

        // Calculate how much was taken from what the slot showed when drawn. A hatch or the Input
        // slot may have changed the counts and the key order since.
        int expectedDisplay = shownStack.func_190916_E();

        // Only decreases are handled, so placing items into a visual slot never adds to storage.
        // The refresh below then overwrites whatever was placed there.
        if (currentStack.func_190926_b()) {
            // User took all items from slot
            removeFromStorage(key, expectedDisplay);
        } else if (currentStack.func_190916_E() < expectedDisplay) {
            // User took some items
            int taken = expectedDisplay - currentStack.func_190916_E();
            removeFromStorage(key, taken);
        }

        // Refresh visual inventory to reflect new state
        refreshVisualInventory(visuals);
    }

    /**
     * Remove a specified amount of an item from storage.
     */
    private void removeFromStorage(StackKey key, int amount) {
        long stored = digitalStorage.getOrDefault(key, 0L);
        long newStored = stored - amount;

        // A key whose count drops to zero or below is removed. This keeps the type count accurate
        // and frees a type slot.
        if (newStored <= 0) {
            digitalStorage.remove(key);
            updateSortedKeys();
        } else {
            digitalStorage.put(key, newStored);
        }
        markDirty();
    }

    // --- Multiblock Boilerplate ---
    @Override
    protected void addDisplayText(List<ITextComponent> textList) {
        MultiblockDisplayText.builder(textList, isStructureFormed()) // Pass the state as the second argument
                .setWorkingStatus(true, true)
                .addCustom(list -> {
                    list.add(new TextComponentString(TextFormatting.AQUA + "Holographic Storage Active"));
                    list.add(new TextComponentString("Types: " + digitalStorage.size() + " / " + maxTypes));
                    long total = digitalStorage.values().stream().mapToLong(l -> l).sum();
                    list.add(new TextComponentString("Objects: " + TextFormattingUtil.formatNumbers(total)));
                    list.add(new TextComponentString("Limit: " + TextFormattingUtil.formatNumbers(globalItemLimit)));
                });
    }

    @NotNull
    @Override
    protected BlockPattern createStructurePattern() {
        // Simple 3x3x3 Shell
        return FactoryBlockPattern.start()
                .aisle("CCC", "CCC", "CCC")
                .aisle("CCC", "CAC", "CCC")
                .aisle("CCC", "CSC", "CCC")
                .where('S', selfPredicate())
                .where('C', states(getCasingState())
                        .or(abilities(MultiblockAbility.IMPORT_ITEMS).setMinGlobalLimited(1).setMaxGlobalLimited(4))
                        .or(abilities(MultiblockAbility.EXPORT_ITEMS).setMinGlobalLimited(1).setMaxGlobalLimited(4))
                )
                .where('A', air())
                .build();
    }

    private static IBlockState getCasingState() {
        return MetaBlocks.METAL_CASING.getState(BlockMetalCasing.MetalCasingType.STEEL_SOLID);
    }

    @Override
    protected void formStructure(PatternMatchContext context) {
        super.formStructure(context);
        // The import handler is rebuilt on every form, so updateFormedValid and the upgrade checks
        // only ever see the current set of hatches.
        this.importItems = new ItemHandlerList(getAbilities(MultiblockAbility.IMPORT_ITEMS));
        this.exportItems = new ItemHandlerList(getAbilities(MultiblockAbility.EXPORT_ITEMS));
        // Limits are computed right at forming, so the GUI and display text are correct before the
        // first formed tick.
        checkForUpgrades();
    }

    @Override
    public void invalidateStructure() {
        super.invalidateStructure();
        // Nulling the handlers makes the upgrade and durability methods return early while the
        // structure is broken. The stored items are kept.
        this.importItems = null;
        this.exportItems = null;
    }

    // --- Rendering ---
    @SideOnly(Side.CLIENT)
    @Override
    public ICubeRenderer getBaseTexture(IMultiblockPart sourcePart) {
        return Textures.SOLID_STEEL_CASING;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void renderMetaTileEntity(CCRenderState renderState, Matrix4 translation, IVertexOperation[] pipeline) {
        super.renderMetaTileEntity(renderState, translation, pipeline);
        getFrontOverlay().renderOrientedState(renderState, translation, pipeline, getFrontFacing(), true,
                isStructureFormed());
    }

    @SideOnly(Side.CLIENT)
    @NotNull
    protected ICubeRenderer getFrontOverlay() {
        // Use a generic overlay
        return Textures.FUSION_REACTOR_OVERLAY;
    }

    // --- NBT ---
    @Override
    public NBTTagCompound writeToNBT(NBTTagCompound data) {
        super.writeToNBT(data);
        NBTTagList storageList = new NBTTagList();
        for (Map.Entry<StackKey, Long> entry : digitalStorage.entrySet()) {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74782_a("Item", entry.getKey().toStack(1).func_77955_b(new NBTTagCompound()));
            tag.func_74772_a("Count", entry.getValue());
            storageList.func_74742_a(tag);
        }
        data.func_74782_a("DigitalStorage", storageList);
        return data;
    }

    @Override
    public void readFromNBT(NBTTagCompound data) {
        super.readFromNBT(data);
        digitalStorage.clear();
        if (data.func_74764_b("DigitalStorage")) {
            NBTTagList list = data.func_150295_c("DigitalStorage", 10);
            for (int i = 0; i < list.func_74745_c(); i++) {
                NBTTagCompound tag = list.func_150305_b(i);
                ItemStack stack = new ItemStack(tag.func_74775_l("Item"));
                long count = tag.func_74763_f("Count");
                // Entries whose item cannot be read, or whose count is not positive, are dropped,
                // so only valid keys reach the map.
                if (!stack.func_190926_b() && count > 0) {
                    digitalStorage.put(new StackKey(stack), count);
                }
            }
        }
        // sortedKeys is not saved. It is rebuilt here from the loaded map using the current search
        // text.
        updateSortedKeys();
    }

    // Helper Wrapper for Map Key ignoring stack size
    private static class StackKey {
        private final ItemStack stack;

        public StackKey(ItemStack stack) {
            // The key holds its own size-1 copy. Later changes to the caller's stack cannot alter
            // the key or its hash while it is in the map.
            this.stack = stack.func_77946_l();
            this.stack.func_190920_e(1);
        }

        public ItemStack toStack(int count) {
            ItemStack s = stack.func_77946_l();
            s.func_190920_e(count);
            return s;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            StackKey stackKey = (StackKey) o;
            // Two keys are equal when both item and NBT match, so stacks differing only in tag
            // data are stored as separate types.
            return ItemStack.func_179545_c(stack, stackKey.stack) && ItemStack.func_77970_a(stack, stackKey.stack);
        }

        @Override
        public int hashCode() {
            int result = stack.func_77973_b().hashCode();
            // The hash mixes in item, damage and tag, the same fields that equality compares. Keys
            // that are equal therefore hash the same.
            result = 31 * result + stack.func_77952_i();
            if (stack.func_77978_p() != null) {
                result = 31 * result + stack.func_77978_p().hashCode();
            }
            return result;
        }
    }
}
