/*
 * Gets the joined address on the main thread, or "" if none was found.
 */
package com.cydevex.map.transfor;

/**
 * Receives the place name that GetLocationGPSAsyntask looked up.
 */
public interface UpdateLocationGps {
    void updateData(String location);
}
