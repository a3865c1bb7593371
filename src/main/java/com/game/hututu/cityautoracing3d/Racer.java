package com.game.hututu.cityautoracing3d;

import engine.SceneNode;

public class Racer {

    SceneNode node;

    float x;
    float y;
    float z;
    float heading;
    int frames = 0;

    /**
     * The whole position is written, then x, y and z are refreshed from the node.
     */
    void move(float speed) {
        y += speed;
        node.setPosition(x, y, z);
        y = (float) node.getY();
        x = (float) node.getX();
        z = (float) node.getZ();
    }

    /**
     * The angle is applied as the node's scale, and the node is left hidden.
     */
    void reset(float xpos, float ypos, float zpos, float angle) {
        x = xpos;
        y = ypos;
        z = zpos;
        heading = angle;

        node.setVisible(false);

        node.setPosition(x, y, z);
        node.setScale(heading);
        frames = 0;
    }

    void setVisible(boolean visible) {
        node.setVisible(visible);
    }

}
