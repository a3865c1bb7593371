// Plain stand-in for the game's 3D engine: a scene object that keeps its state and draws nothing.
package engine;

import android.opengl.Matrix;

public class SceneNode {
    double x, y, z, rotX, rotY, rotZ, scaleX = 1, scaleY = 1, scaleZ = 1;
    boolean visible = true, transparent, doubleSided;
    a.d.b_2 material;
    Geometry geometry;

    public SceneNode() {
        this(new Geometry(0, 0, 0, 0, 0, 0));
    }

    public SceneNode(Geometry geometry) {
        this.geometry = geometry;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getScale() { return scaleX; }
    public boolean isVisible() { return visible; }
    public void setX(float x) { this.x = x; }
    public void setY(float y) { this.y = y; }
    public void setScale(float s) { f(s); }
    public void setPosition(float x, float y, float z) { a(x, y, z); }
    public void setRotation(float x, float y, float z) { b(x, y, z); }
    public void setOrientation(float x, float y, float z) { b(x, y, z); }
    public void setVisible(boolean visible) { e(visible); }

    public void a(a.d.b_2 material) { this.material = material; }
    public void a(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void b(double x, double y, double z) { rotX = x; rotY = y; rotZ = z; }
    public void c(double x, double y, double z) { scaleX = x; scaleY = y; scaleZ = z; }
    public void f(double s) { c(s, s, s); }
    public double c() { return z; }
    public void c(double z) { this.z = z; }
    public void e(boolean visible) { this.visible = visible; }
    public void e(double rotZ) { this.rotZ = rotZ; }
    public void c(boolean transparent) { this.transparent = transparent; }
    public void b(boolean doubleSided) { this.doubleSided = doubleSided; }
    public Geometry m() { return geometry; }

    /** A new node sharing this one's geometry and material, at the same place, turn and scale. */
    public SceneNode d(boolean withChildren) {
        SceneNode copy = new SceneNode(geometry);
        copy.material = material;
        copy.a(x, y, z);
        copy.b(rotX, rotY, rotZ);
        copy.c(scaleX, scaleY, scaleZ);
        return copy;
    }

    /** The model matrix: translation, rotation (x, y, then z, in degrees) and scale. */
    public float[] s() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, (float) x, (float) y, (float) z);
        Matrix.rotateM(m, 0, (float) rotX, 1, 0, 0);
        Matrix.rotateM(m, 0, (float) rotY, 0, 1, 0);
        Matrix.rotateM(m, 0, (float) rotZ, 0, 0, 1);
        Matrix.scaleM(m, 0, (float) scaleX, (float) scaleY, (float) scaleZ);
        return m;
    }
}
