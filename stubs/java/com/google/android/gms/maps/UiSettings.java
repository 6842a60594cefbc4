// Stand-in for Google Maps (drawn by the Play services app, which no machine here has).
package com.google.android.gms.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
        GoogleMap.print("zoom controls " + enabled);
    }

    public void setMapToolbarEnabled(boolean enabled) {
        GoogleMap.print("map toolbar " + enabled);
    }
}
