// Stand-in for Forge 1.12.2: marks code kept on one side only; this stand-in keeps both.
package net.minecraftforge.fml.relauncher;

/**
 * Unlike Forge's, not retained at runtime.
 */
public @interface SideOnly {

    Side value();
}
