// Stand-in for Minecraft 1.12.2: the colour codes that the controllers use.
package net.minecraft.util.text;

public enum TextFormatting {

    DARK_GREEN('2'), DARK_RED('4'), GOLD('6'), GRAY('7'), DARK_GRAY('8'),
    GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), WHITE('f');

    private final char code;

    TextFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    // Strips every formatting code from the text.
    public static String func_110646_a(String text) {
        // Unlike Minecraft, strips § with any character after it.
        return text.replaceAll("\u00a7.", "");
    }
}
