package com.zalnedex.angelvpn.support.locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.valnorex.basiclib.helper.LocaleUtils;
import com.valnorex.basiclib.utilcode.util.Utils;

import java.util.Locale;

/**
 * The chosen UI language ("en" or "id", kept by LocaleUtils) and the mainland China check.
 */
public class ContextHelper {

    /** A context showing the chosen language; the given one when none was chosen. */
    public static Context wrap(Context context) {
        String language = savedLanguage(context);
        // With no saved choice, the context is returned unchanged and the system language shows.
        if (language == null) {
            return context;
        }
        // Works on a copy, so the given context's configuration is not changed.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return context.createConfigurationContext(config);
    }

    /** The chosen language, else the system's. A null context means the application. */
    public static String getLanguage(Context context) {
        String language = savedLanguage(context != null ? context : Utils.getApp());
        // Falls back to the system language, even when the app shows another one.
        return language != null ? language : getLocale().getLanguage();
    }

    /** Keeps the language, applies it and recreates the activity so its pages show it. */
    public static void setLanguage(Activity activity, String language) {
        // Order: save, apply to this activity, then recreate, so the new pages are built after the
        // language is set.
        LocaleUtils.saveLanguage(language);
        LocaleUtils.setLocale(activity, new Locale(language));
        activity.recreate();
    }

    /** The system's locale, whatever language the app shows. */
    public static Locale getLocale() {
        // The system resources ignore any locale the app has applied.
        return Resources.getSystem().getConfiguration().locale;
    }

    /** True when the SIM or the network is Chinese (country code cn). */
    public static boolean isInMainlandChina() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        // Either the SIM or the network counts. With no telephony service, or empty country codes,
        // the answer is false.
        return tm != null && ("cn".equalsIgnoreCase(tm.getSimCountryIso())
                || "cn".equalsIgnoreCase(tm.getNetworkCountryIso()));
    }

    private static String savedLanguage(Context context) {
        // Null when no language was ever saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LocaleUtils.LANGUAGE_KEY, null);
    }
}
