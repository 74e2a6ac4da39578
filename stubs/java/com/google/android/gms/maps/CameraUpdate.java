/* Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.CameraUpdate), which cannot be had here: only the point the camera moves to. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
