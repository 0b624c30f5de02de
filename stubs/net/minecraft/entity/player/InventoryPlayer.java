// Stand-in for Minecraft 1.12.2: a player's inventory, which no job here reads.
package net.minecraft.entity.player;

public class InventoryPlayer {
}
