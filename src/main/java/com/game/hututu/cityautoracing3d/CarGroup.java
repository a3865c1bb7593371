/*
 * Keeps one scene node per purchasable car, indexed like prices, and moves only the node at
 * activeIndex. reset selects that node and places it, update applies steering and offsetY each
 * frame, and placeCar poses a single model on its own. Steering is stopped once the car is past
 * 15.5 on either side of x = 0.
 */
package com.game.hututu.cityautoracing3d;

import engine.SceneNode;

public class CarGroup {

    SceneNode[] cars;
    float x;
    float y;
    float z;
    float scale;

    float speed;
    float steer;
    float offsetY;
    int braking = 0;
    int activeIndex = 0;

    /**
     * There are 10 entries, and the constructor sizes cars to match. The slots stay null until
     * nodes are assigned, and update and reset fail before then.
     */
    int prices[] = new int[]{

            0,

            8000,

            12000,

            17000,

            25000,

            35000,

            50000,

            60000,

            75000,

            100000
    };

    public CarGroup() {
        cars = new SceneNode[prices.length];
    }

    void update() {

        x = (float) cars[activeIndex].getX();
        y = (float) cars[activeIndex].getY();
        z = (float) cars[activeIndex].getZ();
        scale = (float) cars[activeIndex].getScale();
        // stop steering at the road edges
        if (steer > 0 && x > 15.5f) {
            steer = 0;
        }

        if (steer < 0 && x < -15.5f) {
            steer = 0;
        }
        x += steer;
        y += offsetY;

        cars[activeIndex].setPosition(x, y, z);
        cars[activeIndex].setRotation(0, steer * 25f, steer * 15f);
        cars[activeIndex].setScale(scale);
    }

    void reset(float xpos, float ypos, float zpos, float scale, int index) {
        x = xpos;
        y = ypos;
        z = zpos;
        this.scale = scale;
        offsetY = 0;
        steer = 0.0f;
        activeIndex = index;
        cars[activeIndex].setScale(scale);
        cars[activeIndex].setPosition(x, y, z);
        // This also hides the active car just placed, so the caller must call setVisible to show
        // it.
        for (int i = 0; i < cars.length; ++i) {
            cars[i].setVisible(false);
        }
        braking = 0;
    }

    void placeCar(int n, float f, float xpos, float ypos, float zpos) {
        for (int i = 0; i < cars.length; ++i) {
            if (i == n) {
                // The chosen car is shown only when gameMode is 1, and every other car is hidden.
                cars[i].setVisible(SoundManager.gameMode == 1);
                cars[i].setScale(0.008f);
                cars[i].setPosition(xpos, ypos, zpos);
                // f sets the Z rotation at 0.9 degrees per unit.
                cars[i].setRotation(76.71f, 0.0f, 0.9f * f);
            } else {
                cars[i].setVisible(false);
            }
        }
    }

    void setVisible(boolean visible) {
        cars[activeIndex].setVisible(visible);
    }

}
