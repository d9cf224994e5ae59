// Stand-in for Play services maps' MarkerOptions.
package com.google.android.gms.maps.model;

/**
 * Only position, icon and title can be set here, unlike the real options, which also take snippet,
 * anchor and more.
 */
public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker();
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
