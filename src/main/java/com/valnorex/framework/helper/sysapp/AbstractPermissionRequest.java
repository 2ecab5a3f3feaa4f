/*
 * Base for permission-gated requests with a typed listener. requestPermission asks PermissionUtils
 * for the configured permissions and reports a grant to onStart and a denial to onStop, each with
 * the names joined by commas. BaseRequest.request calls it first and runs doRequest only after a
 * grant.
 */
package com.valnorex.framework.helper.sysapp;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valnorex.basiclib.utilcode.util.BarUtils;
import com.valnorex.basiclib.utilcode.util.PermissionUtils;
import com.valnorex.basiclib.utilcode.util.ScreenUtils;
import com.valnorex.framework.helper.sysapp.listener.ActionListener;
import com.valnorex.framework.helper.sysapp.listener.MessageListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractPermissionRequest<T extends AbstractPermissionRequest, C extends MessageListener> extends BaseRequest<T, C> {


    /**
     * Checked first; when it is empty, the single permission field below is used instead.
     */
    protected List<String> permissions = new ArrayList<>(10);

    protected String permission;

    AbstractPermissionRequest() {
    }

    @Override
    public void requestPermission(@NonNull ActionListener listener) {
        if (permissions == null || permissions.size() == 0) {
            if (TextUtils.isEmpty(permission)) {
                listener.onStop("permissions is null");
                return;
            }
            // The fallback is added to the list, so later calls reuse it even if permission is
            // changed afterwards.
            permissions.add(permission);
        }
        String[] perms = permissions.toArray(new String[0]);
        String temp = Arrays.toString(perms);
        // Arrays.toString gives [a, b], and dropping the first and last characters leaves a, b;
        // for example, [android.permission-group.LOCATION] becomes
        // android.permission-group.LOCATION.
        final String tempPermissions = temp.substring(1, temp.length() - 1);
        PermissionUtils.permission(perms).theme(new PermissionUtils.ThemeCallback() {
            @Override
            public void onActivityCreate(Activity parent) {
                BarUtils.transparentStatusBar(parent);
                // The permission screen goes full-screen only when the requesting activity is
                // full-screen.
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
                listener.onStop(tempPermissions);
            }
        }).request();
    }

}
