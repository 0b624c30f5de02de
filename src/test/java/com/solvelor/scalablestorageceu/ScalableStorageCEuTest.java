/*
 * Checks what loading the mod registers. Each machine name must resolve to its own machine class.
 * Each storage_upgrade_t<tier> name, for tiers 1 to 3, must resolve to an upgrade that reports
 * that same tier.
 */
package com.solvelor.scalablestorageceu;

import static com.solvelor.scalablestorageceu.TestHost.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.solvelor.scalablestorageceu.common.items.ItemStorageUpgrade;
import com.solvelor.scalablestorageceu.common.metatileentities.MetaTileEntityHydroDynamicAccumulator;
import com.solvelor.scalablestorageceu.common.metatileentities.MetaTileEntityIndustrialSteelBin;
import com.solvelor.scalablestorageceu.common.metatileentities.MetaTileEntitySequentialBuffer;

import gregtech.common.metatileentities.MetaTileEntities;

import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.junit.jupiter.api.Test;

class ScalableStorageCEuTest {

    @Test
    void loadingTheModRegistersItsMachinesAndUpgrades() throws Exception {
        // Registration happens during loading, so every lookup below depends on this call coming
        // first.
        Loader.loadMod(ScalableStorageCEu.class);

        assertInstanceOf(MetaTileEntityHydroDynamicAccumulator.class,
                MetaTileEntities.getMetaTileEntity(id("hydro_dynamic_accumulator")));
        assertInstanceOf(MetaTileEntityIndustrialSteelBin.class,
                MetaTileEntities.getMetaTileEntity(id("industrial_steel_bin")));
        assertInstanceOf(MetaTileEntitySequentialBuffer.class,
                MetaTileEntities.getMetaTileEntity(id("sequential_buffer")));
        // The loop bounds match the three tiers the mod registers. A fourth tier would need both
        // bounds raised.
        for (int tier = 1; tier <= 3; tier++) {
            // The cast throws ClassCastException if the name is registered to some other kind of
            // item, and that failure is enough to fail the test.
            ItemStorageUpgrade upgrade = (ItemStorageUpgrade) ForgeRegistries.ITEMS.getValue(id("storage_upgrade_t" + tier));
            assertEquals(tier, upgrade.getTier());
        }
    }
}
