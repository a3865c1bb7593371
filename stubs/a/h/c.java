// Plain stand-in for the game's 3D engine: a flat sprite plane of a width and height in world units.
package a.h;

import android.graphics.Bitmap;

import engine.Geometry;
import engine.SceneNode;

public class c extends SceneNode {
    final float width, height;
    public Bitmap bitmap;
    public final float[] color = { 1, 1, 1, 1 };

    public c(float width, float height, int segmentsW, int segmentsH) {
        super(new Geometry(-width / 2, -height / 2, 0, width / 2, height / 2, 0));
        this.width = width;
        this.height = height;
    }

    public float u() {
        return width;
    }

    public float t() {
        return height;
    }

    public void a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void a(float r, float g, float b, float a) {
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
    }
}
