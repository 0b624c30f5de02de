// Stand-in for CodeChickenLib: a render transform, unused since nothing is drawn here.
package codechicken.lib.vec;

public class Matrix4 {
}
