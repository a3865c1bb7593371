package com.game.hututu.cityautoracing3d;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: Robolectric hosts Start as Android would, runs the game's frames until the main menu
 * shows, and prints the screen reached (SoundManager.gameMode, 1 for the main menu).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    @Test
    public void start() {
        // The host's part: the game's MediaPlayer.create calls get a player that plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.buildActivity(Start.class).setup();
        for (int frame = 0; frame < 600 && SoundManager.gameMode != 1; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        System.out.println("Screen reached: mode " + SoundManager.gameMode);
    }
}
