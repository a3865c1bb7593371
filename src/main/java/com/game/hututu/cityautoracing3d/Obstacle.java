/*
 * Wraps one obstacle scene node that only moves along y: reset places it, orients it and hides it,
 * and move shifts it by speed.
 */
package com.game.hututu.cityautoracing3d;

import engine.SceneNode;

public class Obstacle {

    SceneNode node;

    float x;
    float y;
    float z;
    float rotZ;
    float rotY;
    float rotX;
    int theme = 0;

    void move(float speed) {
        y += speed;
        node.setY(y);
        // Reading y back keeps the field equal to whatever the node stores after the move.
        y = (float) node.getY();
    }

    void reset(float xpos, float ypos, float zpos, float angleX, float angleY, float angleZ) {
        x = xpos;
        y = ypos;
        z = zpos;
        rotX = angleX;
        rotY = angleY;
        rotZ = angleZ;
        node.setVisible(false);
        node.setPosition(x, y, z);
        node.setOrientation(rotX, rotY, rotZ);
        theme = 0;
    }

    void setVisible(boolean visible) {
        node.setVisible(visible);
    }

}
