/*
 * Boots the game and runs up to 600 frames, about 9.6 s of looper time, stopping once
 * SoundManager.gameMode becomes 1; it asserts nothing, so a stall shows only in the printed mode.
 */
package com.game.hututu.cityautoracing3d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts Start as Android would (Game gives the game's MediaPlayer.create
 * calls a player that plays, the host's part), runs the game's frames until the main menu shows,
 * and prints the screen reached (SoundManager.gameMode, 1 for the main menu).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    @Test
    public void start() {
        Game game = new Game();
        for (int frame = 0; frame < 600 && SoundManager.gameMode != 1; frame++) {
            game.frames(1);
        }
        System.out.println("Screen reached: mode " + SoundManager.gameMode);
    }
}
