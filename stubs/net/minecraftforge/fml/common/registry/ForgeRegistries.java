// Stand-in for Forge 1.12.2: the game's registries; only the item registry here.
package net.minecraftforge.fml.common.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class ForgeRegistries {

    public static final ItemRegistry ITEMS = new ItemRegistry();

    public static class ItemRegistry {

        private final Map<ResourceLocation, Item> items = new HashMap<>();

        public void register(Item item) {
            items.put(item.getRegistryName(), item);
        }

        @Nullable
        public Item getValue(ResourceLocation name) {
            return items.get(name);
        }
    }
}
