// Stand-in for Minecraft 1.12.2: a block face; only the one a controller faces here.
package net.minecraft.util;

public enum EnumFacing {
    NORTH
}
