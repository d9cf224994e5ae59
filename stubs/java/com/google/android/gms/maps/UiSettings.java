// Stand-in for Play services maps' UiSettings: the switches GoogleMap users set; MapView reads the scroll one.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean scroll = true, zoomControls, compass = true;

    public boolean isScrollGesturesEnabled() {
        return scroll;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public boolean isCompassEnabled() {
        return compass;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }
}
