/*
 * Wraps one scene node: reset places and scales it, and move then shifts it along y; theme is
 * cleared on each reset.
 */
package com.game.hututu.cityautoracing3d;

import engine.SceneNode;

public class Racer {

    SceneNode node;

    float x;
    float y;
    float z;
    float scale;
    int theme = 0;

    void move(float speed) {
        y += speed;
        // The whole position is written and all three coordinates are read back, so the fields
        // match what the node stores.
        node.setPosition(x, y, z);
        y = (float) node.getY();
        x = (float) node.getX();
        z = (float) node.getZ();
    }

    /**
     * The node is left hidden; setVisible must be called to show it.
     */
    void reset(float xpos, float ypos, float zpos, float scale) {
        x = xpos;
        y = ypos;
        z = zpos;
        this.scale = scale;

        node.setVisible(false);

        node.setPosition(x, y, z);
        node.setScale(scale);
        theme = 0;
    }

    void setVisible(boolean visible) {
        node.setVisible(visible);
    }

}
