// Plain stand-in for the game's 3D engine: an axis-aligned bounding box.
package a.b;

import android.opengl.Matrix;

public class c {
    final float[] min, max;
    final float[] worldMin = new float[3], worldMax = new float[3];

    public c(float[] min, float[] max) {
        this.min = min;
        this.max = max;
        System.arraycopy(min, 0, worldMin, 0, 3);
        System.arraycopy(max, 0, worldMax, 0, 3);
    }

    /** Sets the world box to the eight corners of the model's extents moved by the matrix. */
    public void a(float[] modelMatrix) {
        float[] corner = new float[4], moved = new float[4];
        for (int n = 0; n < 8; n++) {
            for (int axis = 0; axis < 3; axis++) {
                corner[axis] = (n >> axis & 1) == 0 ? min[axis] : max[axis];
            }
            corner[3] = 1;
            Matrix.multiplyMV(moved, 0, modelMatrix, 0, corner, 0);
            for (int axis = 0; axis < 3; axis++) {
                worldMin[axis] = n == 0 ? moved[axis] : Math.min(worldMin[axis], moved[axis]);
                worldMax[axis] = n == 0 ? moved[axis] : Math.max(worldMax[axis], moved[axis]);
            }
        }
    }

    /** True when the two world boxes overlap on all three axes. */
    public boolean a(c other) {
        for (int axis = 0; axis < 3; axis++) {
            if (worldMax[axis] < other.worldMin[axis] || other.worldMax[axis] < worldMin[axis]) {
                return false;
            }
        }
        return true;
    }
}
