/* Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.MapsInitializer), which cannot be had here: there is nothing to initialise. */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
