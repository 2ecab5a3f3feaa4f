/*
 * Builds a camera request that, once the camera permission group is granted, opens
 * TransparentActivity to take a photo into the chosen directory and optionally crop it. Settings
 * are chained on the instance before request is called.
 */
package com.valnorex.framework.helper.sysapp;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valnorex.framework.helper.sysapp.listener.ProviderListener;

/**
 * 调用相机事件
 */
public class CameraRequest extends PermissionRequest<CameraRequest> {

    private String photoPath;
    /**
     * Off by default here, and doRequest passes the value on explicitly, so TransparentActivity's
     * own default does not apply.
     */
    private boolean cropEnabled = false;

    private CameraRequest() {
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public static CameraRequest takePhoto(@NonNull Activity activity) {
        return takePhoto(activity, null);
    }

    public static CameraRequest takePhoto(@NonNull Activity activity, SysAppHelper helper) {
        CameraRequest request = new CameraRequest();
        request.activity = activity;
        request.helper = helper;
        // A permission group name is passed to PermissionUtils.permission.
        request.permission = "android.permission-group.CAMERA";
        return request;
    }

    /**
     * 设置照片文件保存路径
     */
    public CameraRequest setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        return this;
    }

    public CameraRequest setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
        return this;
    }

    @Override
    protected void doRequest(final ProviderListener callback) {
        // photoPath is used as the target directory; a null or empty value fails with code 1
        // before any screen opens.
        if (TextUtils.isEmpty(photoPath)) {
            callback.onResult(1, "请设置照片文件保存路径");
            return;
        }
        TransparentActivity.takePhoto(activity, photoPath, callback, cropEnabled);
    }

}
