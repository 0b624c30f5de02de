// Stand-in for CodeChickenLib: the render state, unused since nothing is drawn here.
package codechicken.lib.render;

public class CCRenderState {
}
