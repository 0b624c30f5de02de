// Stand-in for GregTech CEu: the screen textures that the controllers name, as plain constants.
package gregtech.api.gui;

public class GuiTextures {

    /**
     * Plain strings here; GregTech's are TextureArea objects.
     */
    public static final String BACKGROUND = "background";
    public static final String SLOT = "slot";
}
