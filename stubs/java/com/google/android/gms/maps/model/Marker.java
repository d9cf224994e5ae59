// Stand-in for Play services maps' Marker: a marker on the stand-in GoogleMap, drawn by its MapView.
package com.google.android.gms.maps.model;

import android.view.View;
import java.util.Collection;

/**
 * Holds a fixed position, title and colour and asks its view to redraw when the snippet, info
 * window or removal changes.
 */
public final class Marker {
    public final int color;
    private final LatLng position;
    private final String title;
    private String snippet;
    private boolean infoWindowShown;
    private final Collection<Marker> markers;
    private final View view;

    /**
     * Public here, whereas real markers come only from GoogleMap.addMarker.
     */
    public Marker(MarkerOptions options, Collection<Marker> markers, View view) {
        position = options.position;
        title = options.title;
        color = options.icon.color;
        this.markers = markers;
        this.view = view;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        view.invalidate();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /**
     * Other markers keep their info windows, unlike Google Maps, which shows one at a time.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
        view.invalidate();
    }

    public void remove() {
        markers.remove(this);
        view.invalidate();
    }
}
