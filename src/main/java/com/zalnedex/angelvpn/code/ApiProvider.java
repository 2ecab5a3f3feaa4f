/*
 * Reads API settings from an asset properties file, where a JVM system property "api.<key>"
 * overrides the file, and installs an HTTP request hook. The hook points each request it serves at
 * the current session host and adds the common params. Nothing is cached about the host:
 * getBaseUrl asks UserSession on every call, so a host change applies to later requests. getConfig
 * returns null until loadConfig has run; after that it returns the Config built by the latest
 * load.
 */
package com.zalnedex.angelvpn.code;

import android.text.TextUtils;

import com.valnorex.basiclib.utilcode.util.Utils;
import com.valnorex.framework.app.UserSession;
import com.valnorex.framework.helper.http.HttpHelper;
import com.valnorex.framework.helper.http.callback.ResponseHandler;
import com.zalnedex.angelvpn.BuildConfig;
import com.zalnedex.angelvpn.app.AppHelper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Properties;

/**
 * The API server settings (assets/api.properties) and the request hook that sends every request
 * to the current host with the common params.
 */
public class ApiProvider {

    /**
     * Created eagerly; the hook installed by init calls it for getApiHost.
     */
    private static final ApiProvider instance = new ApiProvider();

    /**
     * Null until loadConfig runs; each later call replaces it.
     */
    private static Config config;

    public static ApiProvider getInstance() {
        return instance;
    }

    /**
     * Installs the request hook: the current host as base url, the common params on every request.
     */
    public static void init() {
        HttpHelper.requestConfig().setHelper(new ResponseHandler.RequestHook() {
            public String transform(String s) { return s; }
            public void applyHeaders(HashMap<String, String> headers) { }
            // Only this callback changes the request: it adds the common params to params.
            // transform returns its input unchanged and applyHeaders adds nothing.
            public void mergeHeaders(HashMap<String, String> headers, HashMap<String, String> params) {
                AppHelper.addCommonParams(params);
            }
            // Looked up and trimmed on every call, so the current host is used rather than the one
            // present at init time.
            public String getBaseUrl() { return instance.getApiHost(UserSession.getCurHostUrl()); }
            public boolean isAsync() { return true; }
            public String getUrl() { return ""; }
            public boolean isCache() { return false; }
            public String getContentType() { return ""; }
        });
    }

    public static void loadConfig() {
        Properties settings = new Properties();
        // If the asset is missing or unreadable, the stack trace is printed and settings stays
        // empty or partly filled. A Config is still built, so an unread key gives "", which makes
        // the flags false and the default host empty unless a system property supplies it.
        try (InputStream in = Utils.getApp().getAssets().open("api.properties")) {
            settings.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        config = new Config(settings);
    }

    public static Config getConfig() {
        return config;
    }

    public String getApiHost(String curHostUrl) {
        return getUrlResolver().resolve(curHostUrl);
    }

    /** A host without its trailing slash, so that "/path" can follow it. */
    public UrlResolver getUrlResolver() {
        return host -> host != null && host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    public String getCacheDir() {
        return Utils.getApp().getExternalFilesDir(null).getAbsolutePath();
    }

    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public interface UrlResolver {
        String resolve(String host);
    }

    public static class Config {
        private final Properties settings;

        Config(Properties settings) {
            this.settings = settings;
        }

        private String get(String key) {
            // The system property wins over the file, and a key absent from both gives "".
            // Trimming applies to either source, so -Dapi.default_host=" h " gives "h".
            return System.getProperty("api." + key, settings.getProperty(key, "")).trim();
        }

        public boolean isCrashEnabled() {
            // Boolean.parseBoolean is true only for "true" in any case; "", "1" and "yes" all give
            // false.
            return Boolean.parseBoolean(get("crash_enabled"));
        }

        public boolean isUseBackupHosts() {
            return Boolean.parseBoolean(get("use_backup_hosts"));
        }

        public String getDefaultHost() {
            return get("default_host");
        }

        public boolean isForceDefaultHost() {
            return Boolean.parseBoolean(get("force_default_host"));
        }

        public LinkedHashSet<String> getBackupHosts() {
            LinkedHashSet<String> hosts = new LinkedHashSet<>();
            // "a, ,b," splits into "a", " ", "b", since trailing empty pieces are dropped, and the
            // set holds {a, b}. A repeated host is kept once, in first-seen order. An empty
            // setting gives an empty set.
            for (String host : get("backup_hosts").split(",")) {
                if (!TextUtils.isEmpty(host.trim())) hosts.add(host.trim());
            }
            return hosts;
        }
    }
}
