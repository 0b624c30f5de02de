// Stand-in for Minecraft 1.12.2: the world, which this stand-in does not simulate.
package net.minecraft.world;

public class World {
}
