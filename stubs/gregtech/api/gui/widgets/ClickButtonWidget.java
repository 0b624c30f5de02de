// Stand-in for GregTech CEu: a button that runs its action when clicked.
package gregtech.api.gui.widgets;

import gregtech.api.gui.Widget;

import java.util.function.Consumer;

public class ClickButtonWidget extends Widget {

    private final Consumer<ClickData> onPressed;

    public ClickButtonWidget(int x, int y, int width, int height, String displayText, Consumer<ClickData> onPressed) {
        // Position, size and text are ignored; GregTech draws the button with them.
        this.onPressed = onPressed;
    }

    // --- Host hook (stand-in only) ---

    public void click() {
        onPressed.accept(new ClickData());
    }
}
