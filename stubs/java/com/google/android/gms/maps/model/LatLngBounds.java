/* Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model.LatLngBounds), which cannot be had here: a box given by its southwest and northeast corners. */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        double lat = (southwest.latitude + northeast.latitude) / 2;
        double lng = (southwest.longitude + northeast.longitude) / 2;
        // A box that crosses the 180th meridian has its centre on the other side of the globe.
        if (southwest.longitude > northeast.longitude) {
            lng = lng >= 0 ? lng - 180 : lng + 180;
        }
        return new LatLng(lat, lng);
    }

    public static final class Builder {
        private boolean empty = true;
        private double south, west, north, east;

        public Builder include(LatLng point) {
            if (empty) {
                south = north = point.latitude;
                west = east = point.longitude;
                empty = false;
            } else {
                south = Math.min(south, point.latitude);
                north = Math.max(north, point.latitude);
                west = Math.min(west, point.longitude);
                east = Math.max(east, point.longitude);
            }
            return this;
        }

        public LatLngBounds build() {
            if (empty) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
