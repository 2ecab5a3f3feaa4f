package com.valnorex.basiclib.utilsub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.valnorex.basiclib.utilcode.util.Utils;

/** Location updates; one listener at a time. */
public class LocationUtils {

    public interface OnLocationChangeListener {
        /** The last known location, when there is one. */
        void getLastKnownLocation(Location location);

        void onLocationChanged(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);
    }

    /**
     * Holds the single listener; each successful register replaces it.
     */
    private static LocationListener current;

    /**
     * Reports the best enabled provider's last known location, then its updates every minTime ms
     * or minDistance m. False when no provider is enabled. Needs the location permission.
     */
    @SuppressLint("MissingPermission")
    public static boolean register(long minTime, long minDistance, final OnLocationChangeListener listener) {
        LocationManager lm = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        // With true only enabled providers count; an empty Criteria asks for nothing in
        // particular.
        String provider = lm.getBestProvider(new Criteria(), true);
        if (provider == null) {
            return false;
        }
        // This is delivered right away on the calling thread, before any updates.
        Location last = lm.getLastKnownLocation(provider);
        if (last != null) {
            listener.getLastKnownLocation(last);
        }
        // The old listener is removed first, so only one registration stays live.
        if (current != null) {
            lm.removeUpdates(current);
        }
        current = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Updates arrive on the main thread, whichever thread called register.
        lm.requestLocationUpdates(provider, minTime, minDistance, current, Looper.getMainLooper());
        return true;
    }

    /** Stops the updates register started. */
    public static void unregister() {
        // Does nothing when no register has succeeded since the last unregister.
        if (current != null) {
            ((LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(current);
            current = null;
        }
    }
}
