package com.solvelor.scalablestorageceu.common.items;

import com.solvelor.scalablestorageceu.ScalableStorageCEu;

import net.minecraft.item.Item;

/**
 * Storage upgrade for the Industrial Steel Bin, one item a tier. In the bin's import bus each one
 * adds 10 types and another 1,000,000 items to its limits.
 */
public class ItemStorageUpgrade extends Item {

    private final int tier;

    /**
     * The tier is not range-checked. Only preInit's tiers 1 to 3 are made, and any tier of 3 or
     * more gets no max damage.
     */
    public ItemStorageUpgrade(int tier) {
        this.tier = tier;
        // Both names end in storage_upgrade_t<tier>, so the tier number is part of the lookup key.
        String name = "storage_upgrade_t" + tier;
        setRegistryName(ScalableStorageCEu.MODID + ":" + name);
        func_77655_b(ScalableStorageCEu.MODID + "." + name);
        func_77625_d(1);
        // The bin takes one damage point every 200 ticks from T1 and T2: 100 points last about 17
        // minutes and 500 about 83. T3 has no max damage and never wears.
        if (tier < 3) {
            func_77656_e(tier == 1 ? 100 : 500);
        }
    }

    public int getTier() {
        return tier;
    }
}
