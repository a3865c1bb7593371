// Plain stand-in for the game's 3D engine: the scene, a list of objects and a background colour.
package engine;

import java.util.ArrayList;
import java.util.List;

public class Scene {
    public final List<SceneNode> children = new ArrayList<>();
    public final float[] background = new float[4];

    public void a(SceneNode child) {
        children.add(child);
    }

    public void a(float r, float g, float b, float a) {
        background[0] = r;
        background[1] = g;
        background[2] = b;
        background[3] = a;
    }

    public void d() {
        children.clear();
    }
}
