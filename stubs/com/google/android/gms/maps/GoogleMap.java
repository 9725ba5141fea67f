// Stand-in for Google Play services' GoogleMap: it logs (tag GoogleMap) what it would draw.
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public class GoogleMap {
    private static final String TAG = "GoogleMap";

    public void animateCamera(CameraUpdate update) {
        Log.i(TAG, "camera " + update.target + " zoom " + update.zoom);
    }

    public void clear() {
        Log.i(TAG, "clear");
    }

    /**
     * Returns void, not the added Marker as in Google Play services.
     */
    public void addMarker(MarkerOptions options) {
        Log.i(TAG, "marker " + options.title + " | " + options.snippet + " " + options.position);
    }

    public void addPolyline(PolylineOptions options) {
        Log.i(TAG, "polyline color " + Integer.toHexString(options.color) + " width " + options.width
                + " points " + options.points);
    }
}
