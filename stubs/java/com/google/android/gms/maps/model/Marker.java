/* Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model.Marker), which cannot be had here: a marker placed on the stand-in map. */
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }
}
