package com.valnorex.framework.helper.sysapp.listener;

import android.location.Location;
import android.os.Bundle;

/**
 * note : 位置监听器
 */

public abstract class LocationListener extends MessageListener {

    /**
     * 位置变更
     *
     * @param location
     */
    public abstract void onLocationChanged(Location location);

    /**
     * 状态变更 Provider 提供者 status状态码  bundle 参数
     * ————————————————
     * status状态码
     * LocationProvider.AVAILABLE
     * LocationProvider.OUT_OF_SERVICE
     * LocationProvider.TEMPORARILY_UNAVAILABLE 这三种状态科技行返回
     */
    public abstract void onStatusChanged(String provider, int status, Bundle extras);

    /**
     * 移除
     */
    public abstract void onLocationRemoved(Location location);


}
