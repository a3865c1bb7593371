/*
 * Holds app-wide static state (screen size, game mode, sound and music switches, a shared Random)
 * and four MediaPlayer slots for gameplay music, menu music, clicks and crashes. stopAll stops,
 * releases and nulls every slot, and both music calls run it first. Starting either track
 * therefore ends all other sound and builds a fresh player from the resource id passed in. Errors
 * from the media calls are caught and ignored, so a failed load just leaves that sound silent.
 */
package com.game.hututu.cityautoracing3d;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Random;

public class SoundManager {

    public static float screenWidth = 0f;
    public static float screenHeight = 0f;
    public static String packageName = "com.onedoy.games24.helicoptercontrol3d";
    public static int gameMode;
    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;
    private static MediaPlayer crashPlayer = null;

    private static MediaPlayer gameplayPlayer = null;
    private static MediaPlayer clickPlayer = null;
    private static MediaPlayer menuPlayer = null;

    public static Random random = new Random();

    /**
     * Returns a value from i to n inclusive: randomInt(0, 100) calls nextInt(101) and yields 0 to
     * 100. If n is below i the bound is not positive and nextInt throws.
     */
    public static int randomInt(int i, int n) {
        return random.nextInt(n - i + 1) + i;
    }

    public SoundManager() {
    }

    public static void stopGameplayMusic() {
        try {
            if (gameplayPlayer != null) {
                gameplayPlayer.stop();
                gameplayPlayer.setLooping(false);
                gameplayPlayer.release();
                gameplayPlayer = null;
            }
        } catch (Exception e) {

        }
    }

    public static void loadSounds(Context context) {
        try {
            gameplayPlayer = MediaPlayer.create(context, R.drawable.theme_gameplay);
            menuPlayer = MediaPlayer.create(context, R.drawable.menu_theme);

            // These preloaded players are released by the next stopAll, including the one at the
            // start of each music call.
            crashPlayer = MediaPlayer.create(context, R.drawable.carsh);

        } catch (Exception e) {
        }
    }

    public static void playGameplayMusic(Context context, int file) {
        try {
            stopAll();
            if (musicEnabled) {
                if (gameplayPlayer == null)
                    gameplayPlayer = MediaPlayer.create(context, file);
                // MediaPlayer.create returns null when the resource cannot be loaded, and this
                // call then throws into the catch below.
                if (!gameplayPlayer.isPlaying()) {

                    // Looping is turned off only for that one resource id.
                    if (file != R.color.common_signin_btn_dark_text_default) {
                        gameplayPlayer.setLooping(true);
                    }
                    gameplayPlayer.start();
                }
            }
        } catch (Exception e) {

        }
    }

    public static void stopAll() {
        try {
            stopGameplayMusic();

            if (clickPlayer != null) {
                clickPlayer.stop();
                clickPlayer.setLooping(false);

                clickPlayer.release();
                clickPlayer = null;
            }

            if (menuPlayer != null) {
                menuPlayer.stop();
                menuPlayer.setLooping(false);

                menuPlayer.release();
                menuPlayer = null;
            }

            if (crashPlayer != null) {
                crashPlayer.stop();
                crashPlayer.release();
                crashPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    public static void playMenuMusic(Context context, int file) {
        try {
            stopAll();
            // Menu music is gated by soundEnabled, while gameplay music uses musicEnabled.
            if (soundEnabled) {
                if (menuPlayer == null)
                    menuPlayer = MediaPlayer.create(context, file);
                if (!menuPlayer.isPlaying()) {

                    if (file != R.color.common_signin_btn_dark_text_default) {
                        menuPlayer.setLooping(true);
                    }
                    menuPlayer.start();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the music calls, this does not call stopAll, so a crash sound plays over the music.
     * It is not restarted while it is already playing.
     */
    public static void playCrashSound(Context context, int file) {
        if (soundEnabled) {
            try {
                if (crashPlayer == null)
                    crashPlayer = MediaPlayer.create(context, file);
                if (!crashPlayer.isPlaying()) {

                    crashPlayer.start();
                }
            } catch (Exception e) {
            }
        }
    }
}
