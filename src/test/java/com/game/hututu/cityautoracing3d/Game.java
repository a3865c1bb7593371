/*
 * Boots Start through Robolectric's activity controller, finds the engine view and the GameScene
 * registered as its touch listener, and lets tests advance time in 16 ms frames on the paused main
 * looper. Touch helpers take the game's normalized -1 to 1 coordinates and turn them into pixels
 * from SoundManager's screen size, so each tap lands where the game's own hit tests look. Other
 * helpers open a race, collect the HUD's drawn texts, read SoundManager's private players and
 * press back.
 */
package com.game.hututu.cityautoracing3d;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Launches the game as Android does and drives it: frames, taps on the engine view, keys. */
class Game {
    final ActivityController<Start> controller;
    final Start start;
    final View view;
    final GameScene scene;

    Game() {
        // These SoundManager flags are static, so they are reset before launch; otherwise a
        // previous test's mode or sound settings would shape this launch.
        SoundManager.gameMode = 0;
        SoundManager.soundEnabled = true;
        SoundManager.musicEnabled = true;
        // Every media source reports a 1000 ms length, which lets ShadowMediaPlayer prepare and
        // play what MediaPlayer.create returns instead of failing on unknown media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(Start.class).setup();
        start = controller.get();
        // The content frame's first child is the game's root layout, and that layout's first child
        // is the engine view; the cast and the indexes rely on this layout order.
        ViewGroup root = (ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
        view = root.getChildAt(0);
        scene = (GameScene) shadowOf(view).getOnTouchListener();
    }

    /** Launches and runs the frames until the main menu shows. */
    static Game toMenu() {
        Game game = new Game();
        // 190 frames move the clock about 3 s, which is enough for the logo to give way to the
        // main menu (mode 1).
        game.frames(190);
        return game;
    }

    void frames(int count) {
        // idleFor advances the looper's clock and runs everything due in that span, so frames(60)
        // covers 960 ms of game loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * count));
    }

    /** A touch at a point of the controller's normalized space (x and y from -1 to 1). */
    void touch(int action, double x, double y) {
        // x = -1 maps to pixel 0 and x = 1 to the full width; y is flipped, so y = 1 is the top
        // row. On a 1920 × 1080 screen, (0.5, 0.5) becomes (1440, 270).
        float px = (float) ((x / 2 + 0.5) * SoundManager.screenWidth);
        float py = (float) ((0.5 - y / 2) * SoundManager.screenHeight);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
        view.dispatchTouchEvent(event);
        // dispatchTouchEvent runs synchronously, so the event can go back to its pool straight
        // after.
        event.recycle();
    }

    void tap(double x, double y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** From the main menu on an unlocked car: PLAY, then the mode card (0 to 2), on to the race. */
    void race(int card) {
        tap(-0.81, 0.16);
        // Mode cards sit at x = -0.6, 0 and 0.6 for cards 0, 1 and 2. The loop waits at most 200
        // frames for mode 2 and returns quietly if the race never starts, leaving the caller's
        // assertions to catch that.
        tap(-0.6 + card * 0.6, 0.23);
        for (int frame = 0; frame < 200 && SoundManager.gameMode != 2; frame++) {
            frames(1);
        }
    }

    /** The texts the HUD draws in the next frame. */
    String hud() {
        // The history is cleared first so that only the next frame's texts are joined, each
        // followed by '|'; on the menu this gives for example "4321|...".
        ShadowLegacyCanvas canvas = (ShadowLegacyCanvas) shadowOf(scene.hud.canvas);
        canvas.resetCanvasHistory();
        frames(1);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.append(canvas.getDrawnTextEvent(i).text).append('|');
        }
        return texts.toString();
    }

    static MediaPlayer player(String name) throws ReflectiveOperationException {
        // A null result means SoundManager has released that player; an unknown field name throws
        // NoSuchFieldException.
        Field field = SoundManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }

    boolean back() {
        // Returns whatever Start.onKeyDown reports; the tests expect false on every screen they
        // check.
        return start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
