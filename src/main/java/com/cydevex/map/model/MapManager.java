/*
 * Stores the Context and GoogleMap given at construction in final fields that cannot be replaced
 * afterwards.
 */
package com.cydevex.map.model;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

/**
 * Holds a screen's map once it is ready.
 */
public class MapManager {
    private final Context mContext;
    private final GoogleMap mGoogleMap;

    public MapManager(Context context, GoogleMap googleMap) {
        mContext = context;
        mGoogleMap = googleMap;
    }
}
