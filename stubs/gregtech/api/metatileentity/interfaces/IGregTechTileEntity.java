// Stand-in for GregTech CEu: the tile entity holding a machine; none is placed here.
package gregtech.api.metatileentity.interfaces;

public interface IGregTechTileEntity {
}
