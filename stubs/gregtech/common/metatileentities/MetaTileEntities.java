// Stand-in for GregTech CEu: the registry of machines, by id.
package gregtech.common.metatileentities;

import gregtech.api.metatileentity.MetaTileEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class MetaTileEntities {

    private static final Map<ResourceLocation, MetaTileEntity> REGISTRY = new HashMap<>();

    // Machines are looked up by their id here; the numeric id is not read.
    public static <T extends MetaTileEntity> T registerMetaTileEntity(int id, T sampleMetaTileEntity) {
        REGISTRY.put(sampleMetaTileEntity.metaTileEntityId, sampleMetaTileEntity);
        return sampleMetaTileEntity;
    }

    // --- Host hook (stand-in only) ---

    @Nullable
    public static MetaTileEntity getMetaTileEntity(ResourceLocation id) {
        return REGISTRY.get(id);
    }
}
