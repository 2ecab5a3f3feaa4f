/*
 * Stores session values on top of UserSession's cache: the cookie, the activation and channel
 * strings, and the user object, plus the free-trial clock that AppHelper.isFreeUsing reads. The
 * cookie, activation and channel keys are built from KEY_PREFIX. clearUserData logs out by wiping
 * the HTTP store, the session and the cache, while carrying over the host URL, config, channel
 * data and first-login flag.
 */
package com.zalnedex.angelvpn.app;

import com.valnorex.basiclib.utilcode.util.SPUtils;
import com.valnorex.framework.app.ConfigEnitity;
import com.valnorex.framework.app.UserEnitity;
import com.valnorex.framework.app.UserSession;
import com.valnorex.framework.helper.http.HttpHelper;

public class AppPrefs extends UserSession {
    public static String cookieKey = KEY_PREFIX + "cookie";
    public static String activateKey = KEY_PREFIX + "activate";
    public static String channelKey = KEY_PREFIX + "channel";
    public static String channelTypeKey = KEY_PREFIX + "channelType";

    public static void saveActivate(String val) {
        getCache().putString(activateKey, val);
    }

    public static void saveChannel(String val) {
        getCache().putString(channelKey, val);
    }

    public static void saveChannelType(String val) {
        getCache().putString(channelTypeKey, val);
    }

    public static String getActivate() {
        return getCache().getString(activateKey);
    }

    public static String getChannelType() {
        return getCache().getString(channelTypeKey);
    }

    public static String getChannel() {
        return getCache().getString(channelKey);
    }

    public static String getCookie() {
        return getCache().getString(cookieKey);
    }

    public static UserEnitity getUser(){
        return getCache().getObject(USER_KEY, UserEnitity.class);
    }

    public static void saveCookie(String cookie) {
        getCache().putSerializable(cookieKey, cookie);
    }

    public static void saveUserInfo(UserEnitity user) {
        if (user == null){
            return;
        }

        // Each save restarts the free-trial clock: the start time becomes now and the residue
        // becomes the user's remaining free seconds, so isFreeUsing counts down from this call.
        SPUtils.getInstance().put("free_use_start_time", System.currentTimeMillis());
        SPUtils.getInstance().put("free_use_residue", user.getRemain_free_seconds());
        // The user id also goes into memory storage, next to the serialized user in the cache.
        putMemoryValue(USER_ID_KEY, user.getUid());
        getCache().putSerializable(USER_KEY, user);
    }

    public static void clearUserData() {
        try{
            HttpHelper.getStore().clear();
            resetSession();

            // Values to keep are read before the cache is cleared, because clear would erase them;
            // they are written back after it.
            String curHostUrl = getCurHostUrl();
            ConfigEnitity config = getConfig();

            String activate = getActivate();
            String channel = getChannel();
            String channelType = getChannelType();
            getCookie();
            boolean isFirstLogin = isFirstLogin();

            getCache().clear();

            // The restore writes a logged-out state with an empty account, then puts back only the
            // values captured above.
            setLogin(false);
            setAccount("");
            setCurHostUrl(curHostUrl);
            setConfig(config);
            saveActivate(activate);
            saveChannel(channel);
            saveChannelType(channelType);
            setFirstLogin(isFirstLogin);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
