// Stand-in for GregTech CEu: its blocks; only the metal casing here.
package gregtech.common.blocks;

public class MetaBlocks {

    public static final BlockMetalCasing METAL_CASING = new BlockMetalCasing();
}
