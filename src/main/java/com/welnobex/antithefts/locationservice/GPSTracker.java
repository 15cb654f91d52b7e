/*
 * Looks up, once in the constructor, the last known location from the first provider that has one,
 * trying GPS, then network, then passive. No fresh fix is requested, so the result can be old.
 * When no provider returns a location, both getters return 0.0.
 */
package com.welnobex.antithefts.locationservice;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The phone's last known location, from the best provider that has one. */
public class GPSTracker {

    private Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                location = null;
            }
            if (location != null) {
                break;
            }
        }
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }
}
