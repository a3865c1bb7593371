// Plain stand-in for the game's 3D engine: the model parser. It reads OBJ text from a raw resource
// and keeps the extents of its vertices ("v x y z" lines) as the model's geometry.
package a.f;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import engine.Geometry;
import engine.SceneNode;

public class e {
    final a.i.e renderer;
    final int resourceId;
    float[] min, max;

    public e(a.i.e renderer, int resourceId) {
        this.renderer = renderer;
        this.resourceId = resourceId;
    }

    public void b() throws IOException {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(renderer.s().getResources().openRawResource(resourceId)))) {
            for (String line; (line = reader.readLine()) != null;) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 4 || !parts[0].equals("v")) {
                    continue;
                }
                if (min == null) {
                    min = new float[] { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
                    max = new float[] { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
                }
                for (int axis = 0; axis < 3; axis++) {
                    float value = Float.parseFloat(parts[axis + 1]);
                    min[axis] = Math.min(min[axis], value);
                    max[axis] = Math.max(max[axis], value);
                }
            }
        }
        if (min == null) {
            throw new IOException("no vertices in model " + resourceId);
        }
    }

    public SceneNode c() {
        return new SceneNode(new Geometry(min[0], min[1], min[2], max[0], max[1], max[2]));
    }

    public void e() {
        min = null;
        max = null;
    }
}
