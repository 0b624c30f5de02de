// Stand-in for GregTech CEu: a block texture; nothing is drawn here.
package gregtech.client.renderer;

import codechicken.lib.render.CCRenderState;
import codechicken.lib.render.pipeline.IVertexOperation;
import codechicken.lib.vec.Matrix4;

import net.minecraft.util.EnumFacing;

public interface ICubeRenderer {

    default void renderOrientedState(CCRenderState renderState, Matrix4 translation, IVertexOperation[] pipeline,
                                     EnumFacing frontFacing, boolean isActive, boolean isWorkingEnabled) {
    }
}
