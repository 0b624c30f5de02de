// Stand-in for Minecraft 1.12.2: an item type, with its names and stack and damage limits.
package net.minecraft.item;

import net.minecraft.util.ResourceLocation;

public class Item {

    private ResourceLocation registryName;
    private String translationKey = "";
    private int maxStackSize = 64;
    private int maxDamage = 0;

    public Item setRegistryName(String name) {
        this.registryName = new ResourceLocation(name);
        return this;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    // Sets the translation key, which then reads item.<key>.
    public Item func_77655_b(String key) {
        this.translationKey = key;
        return this;
    }

    public String func_77658_a() {
        return "item." + translationKey;
    }

    public Item func_77625_d(int maxStackSize) {
        this.maxStackSize = maxStackSize;
        return this;
    }

    public int func_77639_j() {
        return maxStackSize;
    }

    public Item func_77656_e(int maxDamage) {
        this.maxDamage = maxDamage;
        return this;
    }

    public int func_77612_l() {
        return maxDamage;
    }
}
