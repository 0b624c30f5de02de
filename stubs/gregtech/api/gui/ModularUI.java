// Stand-in for GregTech CEu: a machine's screen, as the widgets its builder was given; nothing is drawn.
package gregtech.api.gui;

import gregtech.api.metatileentity.interfaces.IGregTechTileEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;

public class ModularUI {

    private final List<Widget> widgets;

    private ModularUI(List<Widget> widgets) {
        this.widgets = widgets;
    }

    public static Builder builder(String background, int width, int height) {
        // Background and size are ignored here; GregTech draws with them.
        return new Builder();
    }

    // --- Host hook (stand-in only) ---

    // The widgets of a type, in the order they were added.
    public <T extends Widget> List<T> getWidgets(Class<T> type) {
        return widgets.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    public static class Builder {

        private final List<Widget> widgets = new ArrayList<>();

        // Labels only show text, so the stand-in keeps none.
        public Builder label(int x, int y, String text) {
            return this;
        }

        /**
         * The supplier is never read here; GregTech re-reads it to redraw.
         */
        public Builder dynamicLabel(int x, int y, Supplier<String> text, int color) {
            return this;
        }

        public Builder widget(Widget widget) {
            widgets.add(widget);
            return this;
        }

        // No job reads the player's slots, so none are added.
        public Builder bindPlayerInventory(InventoryPlayer inventory, String slotTexture, int x, int y) {
            return this;
        }

        public ModularUI build(IGregTechTileEntity holder, EntityPlayer player) {
            return new ModularUI(widgets);
        }
    }
}
