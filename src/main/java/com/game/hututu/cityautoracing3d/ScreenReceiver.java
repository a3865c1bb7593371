/*
 * Reacts to screen broadcasts. When the screen turns off it clears screenOn and silences every
 * sound, and when the user unlocks it sets screenOn again.
 */
package com.game.hututu.cityautoracing3d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenReceiver extends BroadcastReceiver {
    public static boolean screenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            screenOn = false;
            SoundManager.stopAll();
        }
        // Unlocked screen
        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            screenOn = true;
            // Menu music resumes only in game modes 1, 5, 6 and 7.
            if (SoundManager.gameMode == 1 || SoundManager.gameMode == 5 || SoundManager.gameMode == 6 || SoundManager.gameMode == 7) {
                SoundManager.playMenuMusic(GameScene.context, R.drawable.menu_theme);
            }
        }
    }
}
