// Plain stand-in for the game's 3D engine: the texture manager, counting textures marked to be sent again.
package a.d.d;

import java.util.HashMap;
import java.util.Map;

public class p {
    public final Map<o, Integer> uploads = new HashMap<>();

    public void c(o texture) {
        uploads.merge(texture, 1, Integer::sum);
    }
}
