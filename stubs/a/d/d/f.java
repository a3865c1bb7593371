// Plain stand-in for the game's 3D engine: the texture exception.
package a.d.d;

public class f extends Exception {
    public f(String message) {
        super(message);
    }
}
