/* Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model.LatLngBounds), which cannot be had here: a box given by its southwest and northeast corners. */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    private final LatLng southwest;
    private final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        // These are plain averages; the library's getCenter and Builder also handle boxes that
        // cross the 180° meridian.
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
    }

    public static final class Builder {
        private LatLng southwest, northeast;

        public Builder include(LatLng point) {
            southwest = southwest == null ? point : new LatLng(Math.min(southwest.latitude, point.latitude), Math.min(southwest.longitude, point.longitude));
            northeast = northeast == null ? point : new LatLng(Math.max(northeast.latitude, point.latitude), Math.max(northeast.longitude, point.longitude));
            return this;
        }

        public LatLngBounds build() {
            if (southwest == null) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(southwest, northeast);
        }
    }
}
