/*
 * Registers the mod's content during preInit. The three multiblock machines go to GregTech under
 * the fixed numeric ids 32000 to 32002, each with a name in the mod's namespace. The three storage
 * upgrade items, tiers 1 to 3, go to Forge's item registry. Any code that looks these up by name
 * has to run after the mod is loaded.
 */
package com.solvelor.scalablestorageceu;

import com.solvelor.scalablestorageceu.common.items.ItemStorageUpgrade;
import com.solvelor.scalablestorageceu.common.metatileentities.MetaTileEntityHydroDynamicAccumulator;
import com.solvelor.scalablestorageceu.common.metatileentities.MetaTileEntityIndustrialSteelBin;
import com.solvelor.scalablestorageceu.common.metatileentities.MetaTileEntitySequentialBuffer;

import gregtech.common.metatileentities.MetaTileEntities;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

@Mod(modid = ScalableStorageCEu.MODID, dependencies = "required-after:gregtech")
public class ScalableStorageCEu {

    /**
     * Namespace of every registered machine and item name, and the prefix of the mod's translation
     * keys.
     */
    public static final String MODID = "scalablestorageceu";

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // The numeric ids must not clash with GregTech's own machines or another addon's.
        MetaTileEntities.registerMetaTileEntity(32000,
                new MetaTileEntityHydroDynamicAccumulator(new ResourceLocation(MODID, "hydro_dynamic_accumulator")));
        MetaTileEntities.registerMetaTileEntity(32001,
                new MetaTileEntityIndustrialSteelBin(new ResourceLocation(MODID, "industrial_steel_bin")));
        MetaTileEntities.registerMetaTileEntity(32002,
                new MetaTileEntitySequentialBuffer(new ResourceLocation(MODID, "sequential_buffer")));

        // Each tier builds its own registry name, so this loop yields storage_upgrade_t1,
        // storage_upgrade_t2 and storage_upgrade_t3.
        for (int tier = 1; tier <= 3; tier++) {
            ForgeRegistries.ITEMS.register(new ItemStorageUpgrade(tier));
        }
    }
}
