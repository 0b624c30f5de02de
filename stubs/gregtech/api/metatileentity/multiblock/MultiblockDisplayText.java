// Stand-in for GregTech CEu: builds a multiblock's display text; custom lines show only while formed.
package gregtech.api.metatileentity.multiblock;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.util.text.ITextComponent;

public class MultiblockDisplayText {

    private final List<ITextComponent> textList;
    private final boolean isStructureFormed;

    private MultiblockDisplayText(List<ITextComponent> textList, boolean isStructureFormed) {
        this.textList = textList;
        this.isStructureFormed = isStructureFormed;
    }

    public static MultiblockDisplayText builder(List<ITextComponent> textList, boolean isStructureFormed) {
        return new MultiblockDisplayText(textList, isStructureFormed);
    }

    // The working status adds no line here.
    public MultiblockDisplayText setWorkingStatus(boolean isWorkingEnabled, boolean isActive) {
        return this;
    }

    public MultiblockDisplayText addCustom(Consumer<List<ITextComponent>> customText) {
        if (isStructureFormed) customText.accept(textList);
        return this;
    }
}
