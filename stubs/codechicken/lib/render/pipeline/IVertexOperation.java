// Stand-in for CodeChickenLib: a step of the render pipeline, unused since nothing is drawn here.
package codechicken.lib.render.pipeline;

public interface IVertexOperation {
}
