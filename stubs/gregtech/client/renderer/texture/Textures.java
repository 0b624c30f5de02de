// Stand-in for GregTech CEu: the textures that the controllers name, as plain constants.
package gregtech.client.renderer.texture;

import gregtech.client.renderer.ICubeRenderer;

public class Textures {

    public static final ICubeRenderer SOLID_STEEL_CASING = new ICubeRenderer() {};
    public static final ICubeRenderer FUSION_REACTOR_OVERLAY = new ICubeRenderer() {};
    public static final ICubeRenderer QUANTUM_TANK_OVERLAY = new ICubeRenderer() {};
}
