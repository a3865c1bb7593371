// Plain stand-in for the game's 3D engine: its activity. It holds the engine view in a root
// FrameLayout and, while resumed, runs the renderer's frames on the main looper.
package a;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

public class i_2 extends Activity {
    protected FrameLayout k_2;
    protected View j_3;
    protected float p, q;
    a.i.e renderer;
    final Handler frames = new Handler(Looper.getMainLooper());
    long lastFrame;
    final Runnable frame = new Runnable() {
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (renderer != null) {
                renderer.drawFrame((now - lastFrame) / 1000.0);
            }
            lastFrame = now;
            frames.postDelayed(this, 1000 / (renderer == null ? 60 : renderer.frameRate()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        j_3 = new View(this);
        k_2 = new FrameLayout(this);
        k_2.addView(j_3);
        setContentView(k_2);
    }

    public void a(a.i.e renderer) {
        this.renderer = renderer;
    }

    @Override
    protected void onResume() {
        super.onResume();
        frames.removeCallbacks(frame);
        lastFrame = SystemClock.uptimeMillis();
        frames.post(frame);
    }

    @Override
    protected void onPause() {
        frames.removeCallbacks(frame);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        frames.removeCallbacks(frame);
        super.onDestroy();
    }
}
