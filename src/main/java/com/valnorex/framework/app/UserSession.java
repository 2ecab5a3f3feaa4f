/*
 * Keeps session state in two places: a persistent key-value store fetched from CacheFacade on
 * every call, and a process-wide in-memory map. The map is created on the first put and dropped by
 * resetSession. The getter and setter pairs read and write fixed keys built from the user_ prefix.
 * clearUserData wipes the store but writes the account and host URL back. This class also owns the
 * counter behind nextId, which EventKeys uses for some of its codes.
 */
package com.valnorex.framework.app;

import com.valnorex.basiclib.storage.KeyValueStore;
import com.valnorex.framework.data.cache.CacheFacade;

import java.util.HashMap;
import java.util.Map;

public class UserSession {
    protected static String KEY_PREFIX = "user_";

    /**
     * These keys are computed once at class load; reassigning KEY_PREFIX later leaves them
     * unchanged, though prefixKey does use the new value.
     */
    public static String TOKEN_KEY = KEY_PREFIX + "token";
    public static String LOGIN_KEY = KEY_PREFIX + "isLogin";
    public static String LOGIN_STYLE_KEY = KEY_PREFIX + "loginStyle";
    public static int LOGIN_STYLE_FIRST = 0;
    public static int LOGIN_STYLE_SECOND = 1;
    public static int LOGIN_STYLE_THIRD = 2;

    public static String FIRST_LOGIN_KEY = KEY_PREFIX + "isFirstLogin";
    public static String ACCOUNT_KEY = KEY_PREFIX + "account";
    public static String PASSWORD_KEY = KEY_PREFIX + "password";
    public static String CUR_HOST_URL_KEY = KEY_PREFIX + "curHostUrl";
    public static String KEYBOARD_HEIGHT_KEY = KEY_PREFIX + "keybdHeight";
    public static String USER_KEY = KEY_PREFIX + "user";
    public static String USER_ID_KEY = KEY_PREFIX + "userId";

    public static String CONFIG_KEY = KEY_PREFIX + "config";

    private static Map<String, Object> memoryCache;
    protected static int idCounter = 0;

    /**
     * Increments before returning, so the first call gives 1, the second gives 2, and so on.
     */
    public static int nextId() {
        return ++idCounter;
    }

    public static String getUserKeyPrefix(String suffix) {
        // Built from the stored account plus an underscore; account abc gives abc_, and a null
        // account gives the text null_.
        return getAccount() + "_";
    }

    public static String prefixKey(String keySuffix) {
        return KEY_PREFIX + keySuffix;
    }

    public static KeyValueStore getCache() {
        return CacheFacade.getCache();
    }

    /**
     * Starts a new session: the in-process values go, the stored ones stay.
     */
    public static void resetSession() {
        memoryCache = null;
    }

    public static void removeCache(String key) {
        getCache().delete(key);
    }


    public static boolean hasMemoryValue(String key) {
        // Before any putMemoryValue, or after resetSession, there is no map, so this method and
        // the other memory reads report the key as absent.
        if (memoryCache == null) {
            return false;
        }
        return memoryCache.containsKey(key);
    }

    public static Object removeMemoryValue(String key) {
        if (memoryCache == null) {
            return null;
        }
        return memoryCache.remove(key);
    }

    public static void putMemoryValue(String key, Object value) {
        if (memoryCache == null) {
            memoryCache = new HashMap<>();
        }
        memoryCache.put(key, value);
    }

    public static <T> T getMemoryValue(String key, Class<T> valueType, T defaultValue) {
        if (memoryCache == null) {
            return defaultValue;
        }
        try {
            // A key stored with null still returns null here, not defaultValue; the default
            // applies only when there is no map or no such key.
            if (memoryCache.containsKey(key)) {
                return (T) memoryCache.get(key);
            }
        } catch (Exception e) {

        }

        return defaultValue;
    }

    public static void setToken(String token) {
        getCache().put(TOKEN_KEY, token);
    }

    public static String getToken() {
        return getCache().getText(TOKEN_KEY);
    }

    public static void setLoginStyle(Integer loginStyle) {
        getCache().put(LOGIN_STYLE_KEY, loginStyle);
    }

    public static Integer getLoginStyle() {
        return getCache().getIntValue(LOGIN_STYLE_KEY);
    }

    public static void setLogin(Boolean isLogin) {
        getCache().put(LOGIN_KEY, isLogin);
    }

    public static boolean isLogin() {
        return getCache().getBoolean(LOGIN_KEY, false);
    }

    public static void setFirstLogin(boolean isFirstLogin) {
        getCache().put(FIRST_LOGIN_KEY, isFirstLogin);
    }

    /**
     * Defaults to true, unlike isLogin's false, so once clearUserData empties the store the user
     * reads as logged out and first-time.
     */
    public static boolean isFirstLogin() {
        return getCache().getBoolean(FIRST_LOGIN_KEY, true);
    }

    public static void setAccount(String account) {
        getCache().put(ACCOUNT_KEY, account);
    }

    public static String getAccount() {
        return getCache().getText(ACCOUNT_KEY);
    }

    public static void setPassword(String password) {
        getCache().put(PASSWORD_KEY, password);
    }

    public static String getPassword() {
        return getCache().getText(PASSWORD_KEY);
    }

    public static void setCurHostUrl(String curHostUrl) {
        getCache().put(CUR_HOST_URL_KEY, curHostUrl);
    }

    public static String getCurHostUrl() {
        return getCache().getText(CUR_HOST_URL_KEY);
    }

    public static void setKeyboardHeight(int keybdHeight) {
        getCache().put(KEYBOARD_HEIGHT_KEY, keybdHeight);
    }

    public static int getKeyboardHeight() {
        return getCache().getIntValue(KEYBOARD_HEIGHT_KEY);
    }

    public static void clearUserData() {
        try {
            // Account and host URL are read before clear() so they can be written back; anything
            // else that clear() removes stays removed.
            String account = getAccount();
            String curHostUrl = getCurHostUrl();

            getCache().clear();

            setAccount(account);
            setCurHostUrl(curHostUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setConfig(ConfigEnitity configEnitity) {
        getCache().put(CONFIG_KEY, configEnitity);
    }

    public static ConfigEnitity getConfig() {
        return getCache().getObject(CONFIG_KEY, ConfigEnitity.class);
    }

}
