// Plain stand-in for the game's 3D engine: diffuse lighting for a material.
package a.d.a;

public class c {
    public final float intensity;

    public c() {
        this(1f);
    }

    public c(float intensity) {
        this.intensity = intensity;
    }
}
