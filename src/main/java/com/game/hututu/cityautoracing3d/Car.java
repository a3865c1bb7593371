/*
 * Moves one traffic car along the road. reset places its scene node, hides it, and rolls a speed
 * and a lane-change chance. update then runs each frame: it reads the node's position, applies at
 * most one lane change, moves the car along y, and writes position, rotation and scale back.
 * update reads game.playerCar.speed and game.raceMode, so game and node must be set before the
 * first call, and setVisible keeps the car hidden outside the shown y range.
 */
package com.game.hututu.cityautoracing3d;

import engine.SceneNode;

public class Car {
    SceneNode node;
    GameScene game;

    float x;
    float y;
    float z;
    float scale;
    float speed;
    float steer;
    float startX;

    int passed = 0;
    int nearMissScored = 0;
    int turnCount = 0;
    int laneChangeRoll;

    public Car(GameScene g) {
        game = g;
    }

    /**
     * The node, not the fields, holds the position between frames, so x, y and scale are reloaded
     * from it first. driftX is added to this car's own speed for the forward step.
     */
    void update(float driftX) {

        x = (float) node.getX();
        y = (float) node.getY();
        scale = (float) node.getScale();
        float moveY = speed + driftX;
        // cars with a low laneChangeRoll change lane once, until they are 7.5 units away from the start
        if (laneChangeRoll <= 10) {
            if (y < 100 && turnCount == 0) {
                if (x > 0) {
                    if (x <= 7) {
                        // Example: with a player speed of 2 the steer is 0.1 a frame, so x moves
                        // more than 7.5 units from startX after about 76 frames, and the check
                        // below then stops it.
                        steer = game.playerCar.speed * 0.05f;
                    } else {
                        steer = -1 * game.playerCar.speed * 0.05f;
                    }
                } else {
                    if (game.raceMode == 1 && x <= 0f && x > -15f) {
                        steer = 0;
                    } else {
                        steer = game.playerCar.speed * 0.05f;
                    }
                }
                // turnCount only rises once y is below 100, so the steer is chosen exactly once
                // per reset.
                turnCount++;
            }
            float span = this.startX - x;
            if (Math.abs(span) > 7.5f) {
                this.steer = 0;
                // Setting the roll to 100 skips this whole block until the next reset.
                this.laneChangeRoll = 100;
            }
        }

        x = x + steer;

        // In two-way mode, cars on the negative-x side run the other way at 1.5 times the player's
        // speed and are turned 180 degrees.
        if (x < 0 && game.raceMode == 1) {
            y = y - game.playerCar.speed * 1.5f;
            node.setRotation(0, this.steer * 25, 180 + this.steer * 30);
        } else {
            y = y + moveY;
            node.setRotation(0, this.steer * 25, this.steer * 30);
        }
        node.setX(x);
        node.setY(y);
        node.setScale(scale);
    }

    void reset(float xpos, float ypos, float zpos, float scale, int difficulty) {
        x = xpos;
        this.startX = xpos;
        y = ypos;
        z = zpos;
        this.scale = scale;
        node.setScale(scale);
        node.setPosition(x, y, z);

        // Example: difficulty 10 gives a factor of 0.7, and the random part then adds 0.005 to
        // 0.245.
        float difficultyFactor = 0.4f + (difficulty * 0.03f);
        speed = game.speedSteps[game.playerCar.activeIndex] * difficultyFactor;
        speed += (SoundManager.random.nextInt(49) + 1) * 0.005f;
        node.setVisible(false);
        passed = 0;
        nearMissScored = 0;
        // A laneChangeRoll of 0 to 10 gives about 11 in 101 cars a lane change.
        laneChangeRoll = SoundManager.randomInt(0, 100);
        turnCount = 0;
        steer = 0;
    }

    void setVisible(boolean visible) {
        // Beyond y 600, or at exactly -100, the car stays hidden whatever is asked.
        node.setVisible(y > 600 ? false : y == -100 ? false : visible);
    }

}
