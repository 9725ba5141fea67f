/*
 * CompassMap sends pitch and roll in degrees, and each face-down or face-up change once.
 */
package com.cydevex.map.transfor;

/**
 * How the device lies: its pitch and roll, and whether the screen faces down or up.
 */
public interface Listenhorizontal {
    void updateRoll(double x, double y);

    void onScreenDown();

    void onScreenUp();
}
