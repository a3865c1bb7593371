// Plain stand-in for the game's 3D engine: a material, keeping its lighting, texture and settings.
package a.d;

import a.d.d.f;
import a.d.d.o;

public class b_2 {
    public Object lighting;
    public o texture;
    public boolean colorFromTexture;
    public float colorInfluence;

    public void a(a.d.a.c diffuse) {
        lighting = diffuse;
    }

    public void a(a.d.a.g shading) {
        lighting = shading;
    }

    public void a(o texture) throws f {
        if (texture == null || texture.bitmap == null) {
            throw new f("texture without a bitmap");
        }
        this.texture = texture;
    }

    public void a(boolean colorFromTexture) {
        this.colorFromTexture = colorFromTexture;
    }

    public void a(float colorInfluence) {
        this.colorInfluence = colorInfluence;
    }
}
