// Plain stand-in for the game's 3D engine: a named texture made from a bitmap.
package a.d.d;

import android.graphics.Bitmap;

public class o {
    public final String name;
    public Bitmap bitmap;

    public o(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }

    public void a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
