// Stand-in for Google Play services' com.google.android.gms.location.LocationServices: the fused
// location and settings APIs, backed here by the platform's android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }

    static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static class FusedLocationProviderApi {
        /** The newest last known fix of the enabled providers, or null. */
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager lm = manager(client);
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                try {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                } catch (SecurityException e) {
                    return null;
                }
            }
            return best;
        }

        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                            final LocationListener listener) {
            LocationManager lm = manager(client);
            String provider = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            try {
                // Only request.interval reaches the platform: fastest interval and priority are
                // ignored, the provider is GPS when enabled and network otherwise, and a runtime
                // failure such as a missing permission comes back as a SETTINGS_CHANGE_UNAVAILABLE
                // status, not an exception.
                lm.requestLocationUpdates(provider, request.interval, 0f, new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(location);
                    }

                    @Override
                    public void onStatusChanged(String p, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String p) {
                    }

                    @Override
                    public void onProviderDisabled(String p) {
                    }
                });
                return PendingResult.of(new Status(Status.SUCCESS));
            } catch (RuntimeException e) {
                return PendingResult.of(new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE));
            }
        }
    }

    public static class SettingsApi {
        /** SUCCESS when a location provider is on; otherwise the settings can't be changed from here. */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                           LocationSettingsRequest request) {
            // The request's contents are ignored and RESOLUTION_REQUIRED is never returned,
            // whereas Play services can return it to offer turning location on.
            boolean on = !manager(client).getProviders(true).isEmpty();
            return PendingResult.of(new LocationSettingsResult(new Status(on
                    ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)));
        }
    }
}
