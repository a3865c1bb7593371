// Plain stand-in for the game's 3D engine: a model's geometry, kept as its extents.
package engine;

public class Geometry {
    final float[] min, max;

    public Geometry(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        min = new float[] { minX, minY, minZ };
        max = new float[] { maxX, maxY, maxZ };
    }

    /** A new bounding box of the model's own extents. */
    public a.b.c k() {
        return new a.b.c(min, max);
    }
}
