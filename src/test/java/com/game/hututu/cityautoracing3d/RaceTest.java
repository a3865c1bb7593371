/*
 * Starts races from the main menu and checks the driving rules by setting up the scene directly.
 * Traffic is parked out of reach, one car is placed at a chosen spot, speed is forced, and
 * accelerometer events or touches on the on-screen controls are fed in. The real game loop then
 * runs for a number of frames, and the test reads scene fields. Traffic respawns while frames run,
 * so long loops clear it again before each reading. Card 1 gives two-way traffic and card 2 a time
 * challenge.
 */
package com.game.hututu.cityautoracing3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The race: speed, steering, scenery, traffic, near misses, crashes, race kinds and pause. */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {
    /** Keeps the traffic away, so that only the car a test places can be met. */
    static void clearTraffic(GameScene scene) {
        for (Car car : scene.trafficCars) {
            // y 1000 puts each car far ahead of the player, so nothing is met until the test moves
            // a car closer.
            car.node.setY(1000);
        }
    }

    static void tilt(GameScene scene, float value) {
        // Only the y axis carries the tilt; the shadow sensor makes the event look like it came
        // from the accelerometer.
        scene.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(
                ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] { 0, value, 0 }).build());
    }

    @Test
    public void autoSpeedRisesBrakeSlowsAndBothStayInBounds() {
        Game game = Game.toMenu();
        game.race(0);
        CarGroup player = game.scene.playerCar;
        clearTraffic(game.scene);
        // Auto speed climbs on its own and, after about 1260 frames, holds at speedSteps[0] ×
        // 1.15.
        float start = player.speed;
        game.frames(60);
        assertTrue(player.speed > start);
        game.frames(1200);
        clearTraffic(game.scene);
        assertEquals(game.scene.speedSteps[0] * 1.15f, player.speed, 1e-4);
        // Holding the brake point (0.48, -0.72) lowers speed within five frames, and after 100
        // more frames speed settles at 0.7; lifting the finger clears braking.
        game.touch(MotionEvent.ACTION_DOWN, 0.48, -0.72);
        float fast = player.speed;
        game.frames(5);
        assertTrue(player.speed < fast);
        game.frames(100);
        assertEquals(0.7f, player.speed, 1e-4);
        game.touch(MotionEvent.ACTION_UP, 0.48, -0.72);
        assertEquals(0, player.braking);
    }

    @Test
    public void manualSpeedRisesOnlyWithTheAccelerator() {
        Game game = Game.toMenu();
        // Manual speed must be set before the race starts. The car then holds about 1.1 until the
        // accelerator at (0.76, -0.71) is held, which takes it past 1.15.
        game.scene.manualSpeed = 1;
        game.race(0);
        clearTraffic(game.scene);
        assertEquals(1.1f, game.scene.playerCar.speed, 0.05);
        game.frames(60);
        assertEquals(1.1f, game.scene.playerCar.speed, 0.05);
        game.touch(MotionEvent.ACTION_DOWN, 0.76, -0.71);
        game.frames(60);
        assertTrue(game.scene.playerCar.speed > 1.15f);
        game.touch(MotionEvent.ACTION_UP, 0.76, -0.71);
        assertEquals(0, game.scene.accelerating);
    }

    @Test
    public void tiltAndTouchArrowsSteerAndTheRoadEdgesHold() {
        Game game = Game.toMenu();
        game.race(0);
        CarGroup player = game.scene.playerCar;
        tilt(game.scene, 9);
        // A tilt of 9 gives a steer of 3 × speed × 0.1, so at speed 1.2 steer is 0.36.
        assertEquals(3 * player.speed * 0.1f, player.steer, 1e-6);
        for (int frame = 0; frame < 200; frame++) {
            clearTraffic(game.scene);
            game.frames(1);
        }
        // After 200 frames steering right, the car stands past the road edge at 15.5, but by less
        // than speed × 0.3, so the edge stops it.
        assertTrue(player.x > 15.5f && player.x < 15.5f + player.speed * 0.3f);
        // With touch steering on, tilt no longer steers. The left arrow at (-0.754, -0.705) gives
        // negative steer and brings the car back inside 15.5 within three frames. Lifting the
        // finger resets steer to 0, and the right arrow at x -0.4 gives positive steer.
        game.scene.touchSteering = 1;
        tilt(game.scene, 2);
        assertEquals(0, player.steer, 0);
        game.touch(MotionEvent.ACTION_DOWN, -0.754, -0.705);
        assertTrue(player.steer < 0);
        game.frames(3);
        assertTrue(player.x < 15.5f);
        game.touch(MotionEvent.ACTION_UP, -0.754, -0.705);
        assertEquals(0, player.steer, 0);
        game.touch(MotionEvent.ACTION_DOWN, -0.4, -0.705);
        assertTrue(player.steer > 0);
    }

    @Test
    public void sceneryRecyclesAndEachPassedCarCountsOnceThenRespawnsAhead() {
        Game game = Game.toMenu();
        game.race(0);
        GameScene scene = game.scene;
        Car car = scene.trafficCars[0];
        clearTraffic(scene);
        // The car starts 60 ahead in the left lane, and the loop runs until the player passes it
        // while watching road tile [0][0]. Whenever that tile's y jumps up it has been recycled,
        // and it must land 55 beyond tile [0][11].
        car.node.setPosition(-16, 60, 3);
        Obstacle tile = scene.roadTiles[0][0];
        boolean recycled = false;
        for (int frame = 0; frame < 400 && car.passed == 0; frame++) {
            float before = tile.y;
            game.frames(1);
            if (tile.y > before) {
                recycled = true;
                assertEquals(55, tile.y - scene.roadTiles[0][11].y, 1e-3);
            }
        }
        assertTrue(recycled);
        assertEquals(1, car.passed);
        // A pass adds one to overtakes, and five more frames must not count the same car again.
        assertEquals(1, scene.overtakes);
        game.frames(5);
        assertEquals(1, scene.overtakes);
        // The second loop waits until the car respawns; by then speed has passed 1.2 and the car
        // sits beyond y 350.
        for (int frame = 0; frame < 400 && car.passed == 1; frame++) {
            game.frames(1);
        }
        assertTrue(scene.playerCar.speed > 1.2f && car.y > 350);
        assertTrue(scene.sideObjects[0][0].y > 0);
        String hud = game.hud();
        // In this race kind the HUD draws exactly six texts: Speed and its value, Distance and a
        // decimal value, and Score and its value.
        assertTrue(hud, hud.matches("Speed\\|\\d+\\|Distance\\|[0-9.]+\\|Score\\|\\d+\\|"));
    }

    @Test
    public void nearMissAboveSpeedScoresOnceWithAPopUp() {
        Game game = Game.toMenu();
        game.race(0);
        GameScene scene = game.scene;
        // At speed 2, a car placed at (6, 16) is a near miss. Within two frames the score gains
        // 300 with no crash, and popup 0 leaves z 100 showing 300. A third frame adds no second
        // bonus. The deltas of 2 and 3 leave room for small changes per frame, but not for a
        // second 300.
        scene.playerCar.speed = 2;
        clearTraffic(scene);
        Car car = scene.trafficCars[0];
        car.node.setPosition(6, 16, 3);
        int score = scene.score;
        game.frames(2);
        assertEquals(score + 300, scene.score, 2);
        assertEquals(0, scene.crashFrames);
        assertTrue(scene.popups[0].z != 100);
        assertEquals(300, scene.popups[0].value);
        game.frames(1);
        assertEquals(score + 300, scene.score, 3);
    }

    /** Puts a car just ahead in the player's lane and runs the frames until the race ends. */
    static void crash(Game game) {
        clearTraffic(game.scene);
        // A car at (3, 30) lies in the player's lane; up to 150 frames run until the race leaves
        // mode 2.
        game.scene.trafficCars[0].node.setPosition(3, 30, 3);
        for (int frame = 0; frame < 150 && SoundManager.gameMode == 2; frame++) {
            game.frames(1);
        }
    }

    @Test
    public void crashEndsInResultsAddingCashThenMenuAndPlayAgain() {
        Game game = Game.toMenu();
        game.race(0);
        GameScene scene = game.scene;
        scene.totalCash = 1000;
        crash(game);
        assertEquals(4, SoundManager.gameMode);
        assertTrue(scene.crashFrames > 100);
        // Cash is the distance rounded to two decimals × 120, plus 10 per overtake, 5 per
        // top-speed second and 8 per opposite-lane second. For a distance of 1.5, 2 overtakes, 3
        // top-speed seconds and no opposite-lane seconds, that is 180 + 20 + 15 = 215, which is
        // also added to total cash.
        float distance = Math.round(scene.distance * 100) / 100f;
        int cash = (int) (distance * 120) + scene.overtakes * 10 + scene.topSpeedSeconds * 5 + scene.oppositeLaneSeconds * 8;
        assertEquals(cash, scene.currentCash);
        assertEquals(1000 + cash, scene.totalCash);
        assertTrue(game.hud().contains("Current Cash    " + cash));
        assertTrue(scene.scoreboard.isVisible());
        // On the results screen (mode 4), (0.63, -0.572) replays through loading (mode 8), which
        // resets crashFrames, and (-0.63, -0.572) returns to the main menu.
        game.tap(0.63, -0.572);
        assertEquals(8, SoundManager.gameMode);
        game.race(0);
        assertEquals(0, scene.crashFrames);
        crash(game);
        game.tap(-0.63, -0.572);
        assertEquals(1, SoundManager.gameMode);
    }

    @Test
    public void twoWayTrafficOnTheLeftComesTowardsThePlayer() {
        Game game = Game.toMenu();
        game.race(1);
        GameScene scene = game.scene;
        clearTraffic(scene);
        Car left = scene.trafficCars[0];
        Car right = scene.trafficCars[1];
        // In two-way traffic the left-lane car drives toward the player, so over 10 frames its y
        // falls by more than the player's own 10 × speed. The right-lane car, going the same way
        // as the player, stays further ahead.
        left.node.setPosition(-16, 300, 3);
        right.node.setPosition(16, 300, 3);
        game.frames(10);
        assertTrue(left.y < 300 - scene.playerCar.speed * 10);
        assertTrue(right.y > left.y);
        // Tilting left moves the player into the opposite lane (x < 0), and 130 frames there count
        // at least one opposite-lane second.
        tilt(scene, -3);
        game.frames(130);
        assertTrue(scene.playerCar.x < 0);
        assertTrue(scene.oppositeLaneSeconds >= 1);
    }

    @Test
    public void timeChallengePutsTheCarBackOnceAndEndsAtZero() {
        Game game = Game.toMenu();
        game.race(2);
        GameScene scene = game.scene;
        assertTrue(game.hud().contains("Time Left|"));
        scene.playerCar.speed = 1.5f;
        clearTraffic(scene);
        // In the time challenge, hitting a car does not end the race. The loop waits for
        // blinkCounter, which marks the car as put back, while crashFrames stays 0 and the mode
        // stays 2.
        scene.trafficCars[0].node.setPosition(0, 30, 3);
        for (int frame = 0; frame < 60 && scene.blinkCounter == 0; frame++) {
            game.frames(1);
        }
        assertEquals(0, scene.crashFrames);
        assertTrue(scene.blinkCounter > 0);
        assertEquals(2, SoundManager.gameMode);
        // Taking 121 000 ms off elapsedTime uses up the time left, and the test expects the
        // results screen within 110 frames.
        scene.elapsedTime -= 121000;
        clearTraffic(scene);
        game.frames(110);
        assertEquals(4, SoundManager.gameMode);
    }

    @Test
    public void backPausesAndPauseScreenResumesRestartsAndLeaves() throws InterruptedException {
        Game game = Game.toMenu();
        game.race(0);
        GameScene scene = game.scene;
        long started = scene.elapsedTime;
        // Back during a race returns false and pauses (mode 3) with the camera at z 4.2. The 20 ms
        // sleep is real time spent paused. After resume at (-0.28, 0.37), the camera returns to z
        // 18.59 and elapsedTime has moved by at least those 20 ms.
        assertFalse(game.back());
        assertEquals(3, SoundManager.gameMode);
        assertEquals(4.2f, scene.getCamera().z, 1e-6);
        game.frames(30);
        Thread.sleep(20);
        game.tap(-0.28, 0.37);
        assertEquals(2, SoundManager.gameMode);
        assertEquals(18.59f, scene.getCamera().z, 1e-6);
        assertTrue(scene.elapsedTime >= started + 20);
        // Each row holds x × 100, y × 100 and the mode expected from that pause-screen point:
        // restart through loading (8), options (5), main menu (1) and mode select (6). gameMode is
        // forced to 2 first so that back always pauses a race again.
        int[][] buttons = { { 28, 37, 8 }, { -28, 7, 5 }, { 28, 7, 1 }, { -28, -21, 6 } };
        for (int[] button : buttons) {
            SoundManager.gameMode = 2;
            game.back();
            game.tap(button[0] / 100.0, button[1] / 100.0);
            assertEquals(button[2], SoundManager.gameMode);
        }
        SoundManager.gameMode = 2;
        game.back();
        // The fifth point, (0.28, -0.21), opens a developer page.
        game.tap(0.28, -0.21);
        assertTrue(shadowOf(game.start).getNextStartedActivity().getDataString().contains("developer"));
    }
}
