/*
 * Same permission flow as AbstractPermissionRequest, but the listener type is fixed to
 * ProviderListener for requests such as CameraRequest that report one result through it. The
 * permissions list takes priority over the single permission. A grant reaches onStart and a denial
 * reaches onStop, each with the names as one comma-separated string.
 */
package com.valnorex.framework.helper.sysapp;

import android.app.Activity;
import android.text.TextUtils;

import com.valnorex.basiclib.utilcode.util.BarUtils;
import com.valnorex.basiclib.utilcode.util.PermissionUtils;
import com.valnorex.basiclib.utilcode.util.ScreenUtils;
import com.valnorex.framework.helper.sysapp.listener.ActionListener;
import com.valnorex.framework.helper.sysapp.listener.ProviderListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PermissionRequest<T extends PermissionRequest> extends BaseRequest<T, ProviderListener> {

    protected List<String> permissions = new ArrayList<>(10);

    protected String permission;

    @Override
    public void requestPermission(ActionListener listener) {
        // An empty list with no single permission stops at once with a fixed message, so doRequest
        // never runs.
        if (permissions == null || permissions.size() == 0) {
            if (TextUtils.isEmpty(permission)) {
                listener.onStop("permissions is null");
                return;
            }
            permissions.add(permission);
        }
        String[] perms = permissions.toArray(new String[0]);
        String temp = Arrays.toString(perms);
        // Strips the brackets from Arrays.toString, so [a, b] becomes a, b.
        final String tempPermissions = temp.substring(1, temp.length() - 1);
        PermissionUtils.permission(perms).theme(new PermissionUtils.ThemeCallback() {
            @Override
            public void onActivityCreate(Activity parent) {
                BarUtils.transparentStatusBar(parent);
                if (ScreenUtils.isFullScreen(activity)) {
                    ScreenUtils.setFullScreen(parent);
                }
            }
        }).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                listener.onStart(tempPermissions);
            }

            @Override
            public void onDenied(PermissionUtils.Result perms) {
                // The result is not inspected, so any denial reports every requested name.
                listener.onStop(tempPermissions);
            }
        }).request();
    }

}
