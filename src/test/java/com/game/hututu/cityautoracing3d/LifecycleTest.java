/*
 * Starts every test at the main menu and checks what happens when the game is left. Pausing writes
 * the scene's cash, car prices, chosen car and music flag to the "X" preferences, and resuming
 * reads them back. A pause during a race turns into the pause screen and releases the track, and
 * screen broadcasts stop and restart the menu music. The teardown resets the static values of
 * SoundManager, ScreenReceiver and the menu-key shadow, which would otherwise carry into the next
 * test.
 */
package com.game.hututu.cityautoracing3d;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowViewConfiguration;

/** Pausing and resuming, screen broadcasts, sounds, full screen and the ad start. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    Game game;

    @Before
    public void launch() {
        game = Game.toMenu();
    }

    @After
    public void resetStatics() {
        // stopAll comes first so that players started by this test cannot keep running under the
        // next one.
        SoundManager.stopAll();
        SoundManager.gameMode = 0;
        SoundManager.soundEnabled = true;
        SoundManager.musicEnabled = true;
        ScreenReceiver.screenOn = true;
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
    }

    void broadcast(String action) {
        // sendBroadcast only queues delivery on the main looper; idling the looper runs the
        // receiver before the caller asserts.
        game.start.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pauseSavesStateAndResumeRestoresIt() {
        GameScene scene = game.scene;
        // Values that differ from the launch state prove the pause wrote them. The preference keys
        // are mPlyrprize3 for price 3, mPlyrpNo for the active car and SetBG for the music flag.
        scene.totalCash = 4321;
        scene.playerCar.prices[3] = 0;
        scene.playerCar.activeIndex = 2;
        SoundManager.musicEnabled = false;
        game.controller.pause();
        SharedPreferences prefs = game.start.getSharedPreferences("X", 0);
        assertEquals(4321, prefs.getInt("mTotalCash", -1));
        assertEquals(0, prefs.getInt("mPlyrprize3", -1));
        assertEquals(2, prefs.getInt("mPlyrpNo", -1));
        assertFalse(prefs.getBoolean("SetBG", true));

        // The fields are overwritten before resume to show that the restored values come from the
        // preferences, not from what was left in memory.
        scene.totalCash = 0;
        scene.playerCar.prices[3] = 17000;
        scene.playerCar.activeIndex = 0;
        SoundManager.musicEnabled = true;
        game.controller.resume();
        assertEquals(4321, scene.totalCash);
        assertEquals(0, scene.playerCar.prices[3]);
        assertEquals(2, scene.playerCar.activeIndex);
        assertFalse(SoundManager.musicEnabled);
    }

    @Test
    public void leavingDuringARacePausesIt() throws Exception {
        game.race(0);
        assertEquals(2, SoundManager.gameMode);
        game.controller.pause();
        // Mode 3 is the pause screen. It is also stored under GameScreen, and the gameplay player
        // is released.
        assertEquals(3, SoundManager.gameMode);
        assertEquals(3, game.start.getSharedPreferences("X", 0).getInt("GameScreen", -1));
        assertNull(Game.player("gameplayPlayer"));
    }

    @Test
    public void screenOffStopsMusicAndUnlockRestartsItOnTheMenu() throws Exception {
        // The reference is kept because SoundManager nulls its own field; the shadow still reports
        // END, the released state.
        MediaPlayer menuMusic = Game.player("menuPlayer");
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(ScreenReceiver.screenOn);
        assertEquals(State.END, shadowOf(menuMusic).getState());
        assertNull(Game.player("menuPlayer"));

        // Unlocking sets screenOn back to true and, because the game is still on the menu, creates
        // a fresh menu player.
        broadcast(Intent.ACTION_USER_PRESENT);
        assertTrue(ScreenReceiver.screenOn);
        assertTrue(Game.player("menuPlayer").isPlaying());
    }

    @Test
    public void menuMusicFollowsSoundAndCrashPlaysOverTheTrack() throws Exception {
        assertTrue(Game.player("menuPlayer").isPlaying());
        // With sound off, playMenuMusic leaves no menu player at all.
        SoundManager.soundEnabled = false;
        SoundManager.playMenuMusic(game.start, R.drawable.menu_theme);
        assertNull(Game.player("menuPlayer"));

        SoundManager.soundEnabled = true;
        game.race(0);
        assertEquals(2, SoundManager.gameMode);
        MediaPlayer track = Game.player("gameplayPlayer");
        assertTrue(track.isPlaying());
        // The crash sound uses its own player, so assertSame shows that the track was neither
        // replaced nor stopped.
        SoundManager.playCrashSound(GameScene.context, R.drawable.carsh);
        assertTrue(Game.player("crashPlayer").isPlaying());
        assertSame(track, Game.player("gameplayPlayer"));
        assertTrue(track.isPlaying());
    }

    @Test
    public void launchHidesSystemUiUnlessTheDeviceHasAMenuKey() {
        ViewGroup content = game.start.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        // 5894 is 0x1706: IMMERSIVE_STICKY (4096), LAYOUT_FULLSCREEN (1024),
        // LAYOUT_HIDE_NAVIGATION (512), LAYOUT_STABLE (256), FULLSCREEN (4) and HIDE_NAVIGATION
        // (2).
        assertEquals(5894, root.getSystemUiVisibility());

        // With a permanent menu key, hideSystemUi leaves the flags alone, so the 0 set just before
        // survives.
        ShadowViewConfiguration.setHasPermanentMenuKey(true);
        root.setSystemUiVisibility(0);
        game.start.hideSystemUi();
        assertEquals(0, root.getSystemUiVisibility());
    }

    @Test
    public void appStartsTheAdSdkAndEachRedrawSetsUpTheAdManager() {
        assertSame(RuntimeEnvironment.getApplication(), com.a.a.a.j.context);
        assertNotNull(game.start.adManager);

        // Clearing adManager first proves that requestRedraw builds it again; idle runs whatever
        // the redraw queued before the checks.
        game.start.adManager = null;
        game.start.requestRedraw();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(game.start, game.start.adManager.activity);
        assertEquals("tester3@samplestudio", game.start.adManager.unit.id);
    }
}
