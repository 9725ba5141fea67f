/*
 * A mutable, serializable holder for a coordinate pair and a place name, so it can travel inside
 * an Intent.
 */
package com.cydevex.map.model;

import java.io.Serializable;

/**
 * A spot and its place name, "Wait..." until looked up; the MY_LOCATION extra.
 */
public class MyLocation implements Serializable {
    /**
     * Both are 0 until set, which ComonUtils prints as 0°0'0"N and 0°0'0"E.
     */
    private double latitude, longitude;
    private String location = "Wait...";

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
