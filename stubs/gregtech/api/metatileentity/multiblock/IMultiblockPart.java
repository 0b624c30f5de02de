// Stand-in for GregTech CEu: a part of a multiblock, such as a hatch.
package gregtech.api.metatileentity.multiblock;

public interface IMultiblockPart {
}
