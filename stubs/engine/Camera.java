// Plain stand-in for the game's 3D engine: the camera's position, rotation and far plane.
package engine;

public class Camera {
    public float x, y, z, rotX, rotY, rotZ;
    public double farPlane;

    public void a(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void b(float x, float y, float z) {
        rotX = x;
        rotY = y;
        rotZ = z;
    }

    public void h(double farPlane) {
        this.farPlane = farPlane;
    }
}
