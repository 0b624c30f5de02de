// Stand-in for GregTech CEu: a part of a machine's screen.
package gregtech.api.gui;

public abstract class Widget {

    // What a click carries; nothing that the project reads.
    public static class ClickData {
    }
}
