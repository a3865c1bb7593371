// Plain stand-in for the game's 3D engine: the renderer base. The engine's activity calls
// drawFrame on the main looper as a GL thread would; nothing is drawn.
package a.i;

import android.content.Context;
import android.view.View;

import engine.Camera;
import engine.Scene;

public class e {
    protected View aG;
    protected a.d.d.p aH = new a.d.d.p();
    final Context context;
    final Scene scene = new Scene();
    final Camera camera = new Camera();
    int frameRate = 60;
    boolean setUp;

    public e(Context context) {
        this.context = context;
    }

    protected void a() {
    }

    protected void a(double deltaSeconds) {
    }

    public void a(View view) {
        aG = view;
    }

    public void c(int frameRate) {
        this.frameRate = frameRate;
    }

    public int frameRate() {
        return frameRate;
    }

    /** Runs the scene set-up once, then a frame on every later call. */
    public void drawFrame(double deltaSeconds) {
        if (!setUp) {
            setUp = true;
            a();
        } else {
            a(deltaSeconds);
        }
    }

    public Scene j() {
        return scene;
    }

    public Camera getCamera() {
        return camera;
    }

    public Context s() {
        return context;
    }
}
