package com.valnorex.framework.helper.sysapp;

import android.app.Activity;

import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.basiclib.utilcode.util.PermissionUtils;
import com.valnorex.framework.helper.sysapp.listener.ActionListener;
import com.valnorex.framework.helper.sysapp.listener.MessageListener;

/**
 * 系统功能调用基类，调用前先申请所需权限
 */
public abstract class BaseRequest<T extends BaseRequest, C extends MessageListener> {

    /**
     * Set by the static factories and cleared by release, after which the request can no longer
     * launch anything.
     */
    protected Activity activity;
    protected SysAppHelper helper;

    public SysAppHelper getHelper() {
        if (helper == null) {
            LogUtils.d("SysAppBase helper is null");
            return null;
        }
        return helper;
    }

    /**
     * Also calls PermissionUtils.release(), which is shared state, not just this request's.
     */
    public void release() {
        activity = null;
        PermissionUtils.release();
    }

    /**
     * Default with no permission needed: it goes straight to onStart, so doRequest runs at once.
     */
    public void requestPermission(ActionListener listener) {
        listener.onStart("");
    }

    protected abstract void doRequest(final C callback);

    /**
     * Only the permission step: a grant goes to onStart, a denial to onStop.
     */
    public void request(ActionListener listener) {
        requestPermission(listener);
    }

    /**
     * Template: the permission check runs first, and only a grant reaches doRequest; a denial goes
     * to callback.onResult(1, ...) with the permission names.
     */
    public void request(final C callback) {
        requestPermission(new ActionListener() {
            @Override
            public void onStart(String permissions) {
                doRequest(callback);
            }

            @Override
            public void onStop(String permissions) {
                callback.onResult(1, permissions);
            }
        });
    }

}
