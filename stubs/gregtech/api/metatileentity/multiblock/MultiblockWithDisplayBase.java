// Stand-in for GregTech CEu: a multiblock controller that forms from its hatches and shows display text.
package gregtech.api.metatileentity.multiblock;

import gregtech.api.gui.GuiTextures;
import gregtech.api.gui.ModularUI;
import gregtech.api.metatileentity.MetaTileEntity;
import gregtech.api.pattern.BlockPattern;
import gregtech.api.pattern.PatternMatchContext;
import gregtech.api.pattern.TraceabilityPredicate;
import gregtech.client.renderer.ICubeRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.jetbrains.annotations.Nullable;

public abstract class MultiblockWithDisplayBase extends MetaTileEntity {

    // The hatches found at forming; null while not formed.
    @Nullable
    private PatternMatchContext formedParts;

    public MultiblockWithDisplayBase(ResourceLocation metaTileEntityId) {
        super(metaTileEntityId);
    }

    // Runs each tick while the structure is formed.
    protected abstract void updateFormedValid();

    protected abstract BlockPattern createStructurePattern();

    public abstract ICubeRenderer getBaseTexture(IMultiblockPart sourcePart);

    public boolean isStructureFormed() {
        return formedParts != null;
    }

    protected void formStructure(PatternMatchContext context) {
        this.formedParts = context;
    }

    public void invalidateStructure() {
        this.formedParts = null;
    }

    public <T> List<T> getAbilities(MultiblockAbility<T> ability) {
        return formedParts == null ? Collections.emptyList() : formedParts.get(ability);
    }

    public boolean hasMaintenanceMechanics() {
        return true;
    }

    protected void addDisplayText(List<ITextComponent> textList) {
    }

    // The default screen: the player's inventory alone.
    @Override
    protected ModularUI createUI(EntityPlayer entityPlayer) {
        return ModularUI.builder(GuiTextures.BACKGROUND, 176, 166)
                .bindPlayerInventory(entityPlayer.field_71071_by, GuiTextures.SLOT, 7, 84)
                .build(getHolder(), entityPlayer);
    }

    // --- Pattern predicates ---

    public TraceabilityPredicate selfPredicate() {
        return new TraceabilityPredicate();
    }

    public static TraceabilityPredicate states(IBlockState... states) {
        // This, air and selfPredicate accept any block here; GregTech's check the block at each
        // place.
        return new TraceabilityPredicate();
    }

    public static TraceabilityPredicate abilities(MultiblockAbility<?>... abilities) {
        return new TraceabilityPredicate(abilities);
    }

    public static TraceabilityPredicate air() {
        return new TraceabilityPredicate();
    }

    // --- Host hooks (stand-in only) ---

    // Forms the structure from the hatches handed in, when their counts meet the pattern's limits;
    // otherwise a formed structure is invalidated. No blocks are placed. Returns whether it is formed.
    public boolean checkStructure(PatternMatchContext parts) {
        if (createStructurePattern().matches(parts)) {
            formStructure(parts);
        } else if (isStructureFormed()) {
            invalidateStructure();
        }
        return isStructureFormed();
    }

    // One tick.
    public void update() {
        if (isStructureFormed()) updateFormedValid();
    }

    public List<ITextComponent> getDisplayText() {
        List<ITextComponent> textList = new ArrayList<>();
        addDisplayText(textList);
        return textList;
    }

    public ModularUI openUI(EntityPlayer player) {
        return createUI(player);
    }
}
