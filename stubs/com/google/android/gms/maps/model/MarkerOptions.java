// Stand-in for Google Play services' MarkerOptions (see GoogleMap).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    /**
     * Public fields in this stub, unlike the library class, which exposes these only through
     * getTitle, getSnippet and getPosition.
     */
    public String title, snippet;
    public LatLng position;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
