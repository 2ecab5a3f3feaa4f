/*
 * Keeps one shared helper that records the requests it creates for one activity so they can be
 * released together. init binds the activity and starts a fresh list, and it must run before any
 * create method, because the list is null otherwise. requestAll asks for every recorded request's
 * permissions and then forgets those requests. release releases the remaining requests and unbinds
 * the activity.
 */
package com.valnorex.framework.helper.sysapp;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.framework.helper.sysapp.listener.ActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统调用工具管理类
 */
public class SysAppHelper {

    public static final int REQUEST_CODE = 1;

    private Activity activity;

    private List<BaseRequest> requests;

    /**
     * Calling init again replaces the activity and the list, so requests recorded earlier are no
     * longer reached by release.
     */
    public static SysAppHelper init(Activity activity) {
        Holder.INSTANCE.activity = activity;
        Holder.INSTANCE.requests = new ArrayList<>(20);
        return Holder.INSTANCE;
    }


    public static void release() {
        if (Holder.INSTANCE.requests != null) {
            for (BaseRequest request : Holder.INSTANCE.requests) {
                request.release();
            }
            // The list is set to null, so a create call after release needs another init first.
            Holder.INSTANCE.requests.clear();
            Holder.INSTANCE.requests = null;
        }
        Holder.INSTANCE.activity = null;
    }

    public LocationRequest createLocationRequest() {
        LocationRequest request = LocationRequest.create(activity, this);
        requests.add(request);
        return request;
    }

    public StorageRequest createStorageRequest() {
        StorageRequest request = StorageRequest.create(activity, this);
        requests.add(request);
        return request;
    }

    public PhoneRequest createPhoneRequest() {
        PhoneRequest request = PhoneRequest.create(activity, this);
        requests.add(request);
        return request;
    }

    public CameraRequest createCameraRequest() {
        CameraRequest request = CameraRequest.takePhoto(activity, this);
        requests.add(request);
        return request;
    }

    private SysAppHelper() {
    }

    private static final class Holder {
        private static final SysAppHelper INSTANCE = new SysAppHelper();
    }


    public void requestAll(@NonNull final ActionListener listener) {
        if (requests == null || requests.size() <= 0) {
            LogUtils.d(" SysAppHelper check sysApps is null");
            return;
        }

        // Results arrive later and separately for each request, so the listener can get several
        // onStart and onStop calls in any order.
        for (int i = 0; i < requests.size(); i++) {
            requests.get(i).requestPermission(new ActionListener() {
                @Override
                public void onStart(String permissions) {
                    listener.onStart(permissions);
                }

                @Override
                public void onStop(String permissions) {
                    listener.onStop(permissions);
                }
            });
        }
        // The list is emptied as soon as the requests have started, so a later release does not
        // reach these requests.
        requests.clear();
    }

}
