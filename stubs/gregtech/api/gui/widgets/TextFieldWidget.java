// Stand-in for GregTech CEu: a text field that hands each new text to its responder.
package gregtech.api.gui.widgets;

import gregtech.api.gui.Widget;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class TextFieldWidget extends Widget {

    private final Consumer<String> textResponder;
    private int maxStringLength = 32;

    public TextFieldWidget(int x, int y, int width, int height, boolean enableBackground,
                           Supplier<String> textSupplier, Consumer<String> textResponder) {
        // Supplier ignored here; GregTech shows the text it supplies.
        this.textResponder = textResponder;
    }

    public TextFieldWidget setMaxStringLength(int maxStringLength) {
        this.maxStringLength = maxStringLength;
        return this;
    }

    // --- Host hook (stand-in only) ---

    // A player edits the field to read the text, cut to the field's max length.
    public void type(String text) {
        textResponder.accept(text.length() > maxStringLength ? text.substring(0, maxStringLength) : text);
    }
}
