/*
 * CompassMap calls changeCoordinate with 0 up to 360 and updateMagnetic with the field's length.
 */
package com.cydevex.map.transfor;

/**
 * The compass readings to show: the heading in degrees and the magnetic field strength.
 */
public interface EditText {
    void changeCoordinate(float c);

    void updateMagnetic(double c);
}
