// Plain stand-in for the game's 3D engine: a texture whose bitmap the game redraws.
package a.d.d;

import android.graphics.Bitmap;

public class i extends o {
    public i(String name, Bitmap bitmap) {
        super(name, bitmap);
    }
}
