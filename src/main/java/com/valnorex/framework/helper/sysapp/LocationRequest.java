/*
 * Requests the location permission group and, once it is granted, registers with LocationUtils so
 * that each fix and each provider status change reach the LocationListener. Updates continue until
 * release unregisters them.
 */
package com.valnorex.framework.helper.sysapp;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.valnorex.basiclib.utilsub.LocationUtils;
import com.valnorex.framework.helper.sysapp.listener.LocationListener;

public class LocationRequest extends AbstractPermissionRequest<LocationRequest,LocationListener> {

    private LocationRequest() {
    }

    /**
     * Without a helper, helper stays null and getHelper logs and returns null.
     */
    public static LocationRequest create(@NonNull Activity activity) {
        return create(activity, null);
    }

    public static LocationRequest create(@NonNull Activity activity, SysAppHelper helper) {
        LocationRequest request = new LocationRequest();
        request.activity = activity;
        request.helper = helper;
        // Used through the single-permission fallback in requestPermission, since the permissions
        // list starts empty.
        request.permission = "android.permission-group.LOCATION";
        return request;
    }

    @Override
    protected void doRequest(@NonNull final LocationListener callback) {
        // Both numeric arguments are 10. The last known location (getLastKnownLocation) and every
        // update both go to onLocationChanged.
        LocationUtils.register(10L, 10L, new LocationUtils.OnLocationChangeListener() {
            @Override
            public void getLastKnownLocation(Location location) {
                // Routing the cached fix through the same method lets the caller act on a position
                // before any new update arrives.
                callback.onLocationChanged(location);
            }

            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                // Status changes are passed through unchanged.
                callback.onStatusChanged(provider,status,extras);
            }
        });
    }

    /**
     * Also stops the location updates doRequest started, so they end with the screen.
     */
    @Override
    public void release() {
        super.release();
        LocationUtils.unregister();
    }

}
