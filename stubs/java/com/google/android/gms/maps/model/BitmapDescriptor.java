// Stand-in for Play services maps' BitmapDescriptor: here just the colour the marker is drawn in.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int color;

    BitmapDescriptor(int color) {
        this.color = color;
    }
}
