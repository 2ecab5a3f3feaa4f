package com.valnorex.framework.helper.sysapp;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.valnorex.framework.helper.sysapp.listener.ProviderListener;

/**
 * Phone request (phone state and calls); it only asks for the PHONE permission group.
 */
public class PhoneRequest extends PermissionRequest<PhoneRequest> {

    /**
     * Private, so instances only come from create, which fills every field.
     */
    private PhoneRequest() {
    }

    public static PhoneRequest create(@NonNull Activity activity, SysAppHelper helper) {
        PhoneRequest request = new PhoneRequest();
        request.activity = activity;
        request.helper = helper;
        // This is a permission group name, and it is handed back to the callback unchanged.
        request.permission = "android.permission-group.PHONE";
        return request;
    }

    /**
     * Runs once the permission is granted and reports the granted group.
     */
    @Override
    protected void doRequest(final ProviderListener callback) {
        // Nothing phone-specific happens here; the callback only gets the group name.
        callback.onProviderEvent(permission);
    }

}
