// Stand-in for GregTech CEu: the registry of machines, by id.
package gregtech.common.metatileentities;

import gregtech.api.metatileentity.MetaTileEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class MetaTileEntities {

    private static final Map<ResourceLocation, MetaTileEntity> REGISTRY = new HashMap<>();

    // The numeric id is the item damage that the real host gives the machine; nothing reads it here.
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
