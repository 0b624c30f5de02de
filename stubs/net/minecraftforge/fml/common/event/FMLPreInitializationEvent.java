// Stand-in for Forge 1.12.2: the event of the pre-initialization phase.
package net.minecraftforge.fml.common.event;

public class FMLPreInitializationEvent {
}
