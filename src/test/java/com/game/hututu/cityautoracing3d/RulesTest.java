/*
 * Checks small helpers directly on a launched game's objects: SceneController's hit tests,
 * coordinate mapping and touch zones, GameScene's power-of-two and spawn helpers,
 * SoundManager.randomInt and TextDownloadTask.fetchText. Several tests replace SoundManager's
 * static screen size, package name or random source, so each test saves those values first and
 * puts them back afterwards.
 */
package com.game.hututu.cityautoracing3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private float screenWidth, screenHeight;
    private String packageName;
    private Random random;

    @Before
    public void save() {
        screenWidth = SoundManager.screenWidth;
        screenHeight = SoundManager.screenHeight;
        packageName = SoundManager.packageName;
        random = SoundManager.random;
    }

    @After
    public void restore() {
        SoundManager.screenWidth = screenWidth;
        SoundManager.screenHeight = screenHeight;
        SoundManager.packageName = packageName;
        SoundManager.random = random;
    }

    @Test
    public void hitTestsAndTouchMapping() {
        SceneController c = Game.toMenu().scene.sceneController;

        // isNear: inclusive at halfW/halfH + tolerance on every side.
        assertTrue(c.isNear(1, 2, 0.5, 0.25, 1.75, 2, 0.25));
        assertTrue(c.isNear(1, 2, 0.5, 0.25, 0.25, 1.5, 0.25));
        // Centre (1, 2) with halves 0.5 and 0.25 and a tolerance of 0.25 accepts x from 0.25 to
        // 1.75 and y from 1.5 to 2.5; the 1e-9 cases lie just outside.
        assertFalse(c.isNear(1, 2, 0.5, 0.25, 1.75 + 1e-9, 2, 0.25));
        assertFalse(c.isNear(1, 2, 0.5, 0.25, 1, 2.5 + 1e-9, 0.25));
        // rectsOverlap: touching edges do not overlap, a slight overlap does.
        assertFalse(c.rectsOverlap(0, 0, 2, 2, 2, 0, 2, 2));
        assertFalse(c.rectsOverlap(0, 0, 2, 2, 0, -2, 2, 2));
        // Shifting the second 2-wide box by 1.9 instead of 2 leaves a 0.1 overlap.
        assertTrue(c.rectsOverlap(0, 0, 2, 2, 1.9, 0, 2, 2));
        assertTrue(c.rectsOverlap(0, 0, 2, 2, 0, -1.9, 2, 2));

        SoundManager.screenWidth = 1920;
        SoundManager.screenHeight = 1080;
        // At 1920 × 1080, pixel x 0 maps to -1 and x 1920 to 1. y is flipped, so the top row maps
        // to 1, matching Game.touch.
        assertEquals(-1, c.normalizeX(0), 1e-6);
        assertEquals(1, c.normalizeX(1920), 1e-6);
        assertEquals(1, c.normalizeY(0), 1e-6);
        assertEquals(-1, c.normalizeY(1080), 1e-6);

        // Corners are 170 px squares; the side bands lie between y 370 and 625 here.
        float[][] touches = {{10, 10}, {1910, 10}, {10, 1070}, {1910, 1070}, {10, 500}, {1910, 500}};
        // Zones 1 to 6 are, in order, the top-left, top-right, bottom-left and bottom-right
        // corners, then the left and right bands.
        for (int zone = 1; zone <= touches.length; zone++) {
            c.updateTouchZone(touch(MotionEvent.ACTION_DOWN, touches[zone - 1][0], touches[zone - 1][1]));
            assertEquals(zone, c.touchZone);
        }
        c.updateTouchZone(touch(MotionEvent.ACTION_MOVE, 960, 540));
        assertEquals("a touch outside every zone keeps the last one", 6, c.touchZone);
        // Lifting the finger clears the zone to 0, wherever the finger is.
        c.updateTouchZone(touch(MotionEvent.ACTION_UP, 10, 10));
        assertEquals(0, c.touchZone);
    }

    @Test
    public void powersOfTwoAndSpawnFloor() {
        GameScene scene = Game.toMenu().scene;

        // Values that are not powers of two round up to the next power (100 to 128, 513 to 1024);
        // an exact power such as 64 is kept.
        assertEquals(128, scene.roundUpPowerOfTwo(100));
        assertEquals(64, scene.roundUpPowerOfTwo(64));
        assertEquals(1024, scene.roundUpPowerOfTwo(513));
        assertTrue(scene.isPowerOfTwo(64));
        assertFalse(scene.isPowerOfTwo(100));

        // With every car at y 100 the result is floored at 350; once one car is at 900, that car's
        // y wins.
        for (Car car : scene.trafficCars) {
            car.y = 100;
        }
        assertEquals(350, scene.farthestCarY(), 0);
        scene.trafficCars[7].y = 900;
        assertEquals(900, scene.farthestCarY(), 0);
    }

    @Test
    public void randomIntStaysWithinItsInclusiveBounds() {
        // The seed makes the draws repeatable. Equal bounds return that value, 200 draws hit both
        // ends of [3, 6], and a minimum above the maximum throws.
        SoundManager.random = new Random(42);
        assertEquals(7, SoundManager.randomInt(7, 7));

        Set<Integer> seen = new HashSet<>();
        for (int k = 0; k < 200; k++) {
            int value = SoundManager.randomInt(3, 6);
            assertTrue(value + " out of [3, 6]", value >= 3 && value <= 6);
            seen.add(value);
        }
        assertEquals(Set.of(3, 4, 5, 6), seen);
        assertThrows(IllegalArgumentException.class, () -> SoundManager.randomInt(5, 4));
    }

    @Test
    public void fetchTextPicksAnEntryButNeverTheLast() throws Exception {
        SoundManager.random = new Random(7);
        TextDownloadTask task = new TextDownloadTask();
        // A file URL lets fetchText read a local list split at '#'. Over 30 fetches of "a#b#c"
        // only a and b are chosen, never c, and a one-entry list leaves packageName as it was.
        File list = File.createTempFile("packages", ".txt");
        list.deleteOnExit();

        Files.writeString(list.toPath(), "a#b#c");
        Set<String> picked = new HashSet<>();
        for (int k = 0; k < 30; k++) {
            task.fetchText(list.toURI().toURL().toString());
            picked.add(SoundManager.packageName);
        }
        assertEquals(Set.of("a", "b"), picked);

        SoundManager.packageName = "kept";
        Files.writeString(list.toPath(), "solo");
        task.fetchText(list.toURI().toURL().toString());
        assertEquals("kept", SoundManager.packageName);
    }

    /**
     * Events built at time 0 go straight to updateTouchZone, without passing through view
     * dispatch.
     */
    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }
}
