// Stand-in for GregTech CEu: the metal casing block, whose states are plain constants.
package gregtech.common.blocks;

import net.minecraft.block.state.IBlockState;

public class BlockMetalCasing {

    public IBlockState getState(MetalCasingType type) {
        return type;
    }

    public enum MetalCasingType implements IBlockState {
        STEEL_SOLID
    }
}
