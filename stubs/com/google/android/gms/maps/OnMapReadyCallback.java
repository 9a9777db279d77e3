package com.google.android.gms.maps;

/** Stand-in for Google Maps' OnMapReadyCallback (play-services-maps, not on Maven Central). */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
