/* Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model.BitmapDescriptor), which cannot be had here: it only remembers the resource id of the icon. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
