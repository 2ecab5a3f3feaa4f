package com.valnorex.framework.helper.sysapp;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.valnorex.framework.helper.sysapp.listener.ProviderListener;

/**
 * Storage request (external storage read and write); it only asks for the STORAGE permission group.
 */
public class StorageRequest extends PermissionRequest<StorageRequest> {

    /**
     * Private, so instances only come from create, which fills every field.
     */
    private StorageRequest() {
    }

    public static StorageRequest create(@NonNull Activity activity, SysAppHelper helper) {
        StorageRequest request = new StorageRequest();
        request.activity = activity;
        request.helper = helper;
        // This is a permission group name, and it is handed back to the callback unchanged.
        request.permission = "android.permission-group.STORAGE";
        return request;
    }

    /**
     * Runs once the permission is granted and reports the granted group.
     */
    @Override
    protected void doRequest(final ProviderListener callback) {
        // Nothing storage-specific happens here; the callback only gets the group name.
        callback.onProviderEvent(permission);
    }

}
