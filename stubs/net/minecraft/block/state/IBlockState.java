// Stand-in for Minecraft 1.12.2: a block state, used here only as a constant.
package net.minecraft.block.state;

public interface IBlockState {
}
