// Stand-in for Forge 1.12.2: the physical side code runs on.
package net.minecraftforge.fml.relauncher;

public enum Side {
    /**
     * Forge also has SERVER.
     */
    CLIENT
}
