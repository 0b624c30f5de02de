// Stand-in for Minecraft 1.12.2: a line of chat or screen text.
package net.minecraft.util.text;

public interface ITextComponent {

    // The text as given, formatting codes included.
    String func_150260_c();
}
