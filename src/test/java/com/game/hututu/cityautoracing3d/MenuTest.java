/*
 * Walks the screens outside a race by tapping fixed normalized points and reading
 * SoundManager.gameMode, whose values these tests pin: 0 logo, 1 main menu, 5 options, 6 mode
 * select, 8 loading, 9 exit, 2 race. Sprite visibility is checked only after a frame has run.
 * Outbound links are read from the activity that Robolectric records as started next. The tap
 * points copy the game's layout, so moving a button means changing them here.
 */
package com.game.hututu.cityautoracing3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screens outside the race: launch, car choice, buying, options, mode select, exit. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Test
    public void launchShowsLogoThenMainMenuWithCashAndMusic() throws Exception {
        Game game = new Game();
        // Two frames in, the logo is up and the cars are not loaded yet; by frame 11 car 9 and the
        // menu background exist, and by frame 191 the menu is showing.
        game.frames(2);
        assertEquals(0, SoundManager.gameMode);
        assertTrue(game.scene.logo.isVisible());
        assertNull(game.scene.playerCar);
        game.frames(9);
        assertTrue(game.scene.playerCar.cars[9] != null && game.scene.mainMenuBackground != null);
        game.frames(180);
        assertEquals(1, SoundManager.gameMode);
        assertFalse(game.scene.logo.isVisible());
        assertTrue(game.scene.playButton.isVisible() && game.scene.mainMenuBackground.isVisible());
        assertTrue(Game.player("menuPlayer").isPlaying());
        // The menu HUD draws total cash as its first text, so the next frame's text list starts
        // with "4321|".
        game.scene.totalCash = 4321;
        assertTrue(game.hud().startsWith("4321|"));
    }

    @Test
    public void carArrowsWrapAtBothEnds() {
        Game game = Game.toMenu();
        // The left arrow on car 0 wraps to car 9, the last of ten, and the right arrow on car 9
        // wraps back to 0.
        game.tap(0.19, -0.524);
        assertEquals(9, game.scene.playerCar.activeIndex);
        game.frames(1);
        assertTrue(game.scene.playerCar.cars[9].isVisible());
        assertFalse(game.scene.playerCar.cars[0].isVisible());
        game.tap(0.85, -0.524);
        assertEquals(0, game.scene.playerCar.activeIndex);
    }

    @Test
    public void buyingPaysWithEnoughCashAndOpensTheDialogWithout() {
        Game game = Game.toMenu();
        // The right arrow selects car 1, which costs 8000, so the PLAY point turns into a buy
        // button. With 7999 the purchase is refused through the dialog and nothing is charged.
        // With 9000 it costs 8000, leaving 1000, and a price of 0 marks the car as owned, so the
        // third tap plays and opens mode select.
        game.tap(0.85, -0.524);
        game.frames(1);
        assertTrue(game.scene.buyButton.isVisible() && game.scene.lockIcon.isVisible());
        assertFalse(game.scene.playButton.isVisible());
        game.scene.totalCash = 7999;
        game.tap(-0.81, 0.16);
        assertEquals("Not Enough Coins?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(7999, game.scene.totalCash);
        assertEquals(8000, game.scene.playerCar.prices[1]);
        game.scene.totalCash = 9000;
        game.tap(-0.81, 0.16);
        assertEquals(1000, game.scene.totalCash);
        assertEquals(0, game.scene.playerCar.prices[1]);
        game.tap(-0.81, 0.16);
        assertEquals(6, SoundManager.gameMode);
    }

    @Test
    public void optionsToggleEachSettingAndBackReturnsToMenu() throws Exception {
        Game game = Game.toMenu();
        // Options opens mode 5. Its points are (0.16, 0.52) for music, (0.16, 0.22) for sound,
        // (0.65, 0) and (0.27, 0) for steering, (0.27, -0.35) and (0.65, -0.35) for speed, and
        // (0.65, -0.59) for back. Turning sound off releases the menu player, and turning it on
        // starts a new one.
        game.tap(-0.81, 0.43);
        assertEquals(5, SoundManager.gameMode);
        game.tap(0.16, 0.52);
        assertFalse(SoundManager.musicEnabled);
        game.tap(0.16, 0.22);
        assertFalse(SoundManager.soundEnabled);
        assertNull(Game.player("menuPlayer"));
        game.frames(1);
        assertTrue(game.scene.slashIcons[0].isVisible() && game.scene.slashIcons[1].isVisible());
        game.tap(0.16, 0.22);
        assertTrue(Game.player("menuPlayer").isPlaying());
        game.tap(0.65, 0);
        assertEquals(1, game.scene.touchSteering);
        game.tap(0.27, -0.35);
        assertEquals(1, game.scene.manualSpeed);
        game.frames(1);
        // With both options set to 1, the two check marks stand at x 1.8 and 0.6.
        assertEquals(1.8, game.scene.rightSigns[0].getX(), 1e-6);
        assertEquals(0.6, game.scene.rightSigns[1].getX(), 1e-6);
        game.tap(0.27, 0);
        game.tap(0.65, -0.35);
        assertEquals(0, game.scene.touchSteering);
        assertEquals(0, game.scene.manualSpeed);
        game.tap(0.65, -0.59);
        assertEquals(1, SoundManager.gameMode);
        assertFalse(game.scene.settingBox.isVisible());
        // This class has no teardown, so the test turns music back on itself.
        SoundManager.musicEnabled = true;
    }

    @Test
    public void modeCardsLeadThroughLoadingToTheRace() throws Exception {
        Game game = Game.toMenu();
        for (int card = 0; card < 3; card++) {
            // In each pass, PLAY opens mode select and the card sets raceMode and shows the
            // loading screen (mode 8, with "Loading." drawn first). race then waits for mode 2,
            // and back followed by the pause screen's (0.28, 0.07) returns to the menu.
            game.tap(-0.81, 0.16);
            assertEquals(6, SoundManager.gameMode);
            game.frames(1);
            assertTrue(game.scene.modeIcons[card].isVisible());
            game.tap(-0.6 + card * 0.6, 0.23);
            assertEquals(card, game.scene.raceMode);
            assertEquals(8, SoundManager.gameMode);
            assertTrue(game.hud().startsWith("Loading."));
            game.race(card);
            assertEquals(2, SoundManager.gameMode);
            assertTrue(Game.player("gameplayPlayer").isPlaying());
            game.back();
            game.tap(0.28, 0.07);
            assertEquals(1, SoundManager.gameMode);
        }
        // On mode select, (-0.79, -0.63) returns to the menu without starting a race.
        game.tap(-0.81, 0.16);
        game.tap(-0.79, -0.63);
        assertEquals(1, SoundManager.gameMode);
    }

    @Test
    public void loadingScreenAdOpensItsLink() {
        Game game = Game.toMenu();
        game.tap(-0.81, 0.16);
        game.tap(-0.6, 0.23);
        // A tap at (0, 0.12) on the loading screen opens the promoted game's store page.
        game.tap(0, 0.12);
        assertEquals("market://details?id=com.games.examplestudio.mototrafficrush",
                shadowOf(game.start).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOnMenuOpensExitScreenWithNoRateExitAndLinks() {
        Game game = Game.toMenu();
        // Back on the menu returns false and opens the exit screen, mode 9. Its points are (-0.45,
        // -0.63) to stay, (0, -0.63) to rate this game, (0, 0.08) for the promoted game, (-0.84,
        // 0.46) for more games and (0.45, -0.63) to quit.
        assertFalse(game.back());
        assertEquals(9, SoundManager.gameMode);
        game.frames(1);
        assertTrue(game.scene.exitButtons[0].isVisible() && game.scene.exitButtons[3].isVisible());
        game.tap(-0.45, -0.63);
        assertEquals(1, SoundManager.gameMode);
        game.back();
        game.tap(0, -0.63);
        Intent rate = shadowOf(game.start).getNextStartedActivity();
        assertEquals("market://details?id=com.game.hututu.cityautoracing3d", rate.getDataString());
        game.tap(0, 0.08);
        assertEquals("market://details?id=com.games.examplestudio.mototrafficrush",
                shadowOf(game.start).getNextStartedActivity().getDataString());
        // The more-games point links to SoundManager.packageName unless that equals the game's own
        // package, in which case a developer page opens instead; the second assignment sets it
        // back to the game's own package.
        SoundManager.packageName = "com.example.promoted";
        game.tap(-0.84, 0.46);
        assertEquals("market://details?id=com.example.promoted", shadowOf(game.start).getNextStartedActivity().getDataString());
        SoundManager.packageName = "com.game.hututu.cityautoracing3d";
        game.tap(-0.84, 0.46);
        assertTrue(shadowOf(game.start).getNextStartedActivity().getDataString().contains("developer"));
        assertFalse(game.start.isFinishing());
        game.tap(0.45, -0.63);
        // Only the quit point finishes the activity.
        assertTrue(game.start.isFinishing());
    }

    @Test
    public void backOnOptionsAndModeSelectReturnsToMenu() {
        Game game = Game.toMenu();
        // Back on options or on mode select returns false, goes to the menu and hides the mode
        // cards, without finishing the activity.
        game.tap(-0.81, 0.43);
        assertFalse(game.back());
        assertEquals(1, SoundManager.gameMode);
        game.tap(-0.81, 0.16);
        game.frames(1);
        assertFalse(game.back());
        assertEquals(1, SoundManager.gameMode);
        assertFalse(game.scene.modeIcons[0].isVisible());
        assertFalse(game.start.isFinishing());
    }
}
