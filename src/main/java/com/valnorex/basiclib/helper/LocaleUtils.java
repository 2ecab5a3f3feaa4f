/*
 * Switches the app's locale at run time and keeps a chosen language code in the default shared
 * preferences, where getSavedLanguage reads it back with EN as the fallback.
 */
package com.valnorex.basiclib.helper;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.valnorex.basiclib.utilcode.util.Utils;

import java.util.Locale;

public class LocaleUtils {
  private static final String TAG = "j";

  public static final String LANGUAGE_KEY = "LOCAL_DEFAULT_LANGUAGE";
  public static final String LANGUAGE_EN = "EN";
  public static final String LANGUAGE_CN = "CN";


  public static void setLocale(Activity activity, Locale newLocale) {
    if (activity == null) {
      throw new NullPointerException("activity cannot be null");
    }
    Application application = activity.getApplication();
    Resources appResources = application.getResources();
    DisplayMetrics dm = appResources.getDisplayMetrics();
    // The activity's Configuration object is edited in place and then applied to the application's
    // resources.
    Configuration con = activity.getResources().getConfiguration();
    // From Android N on, the locale also becomes the process-wide default LocaleList; older
    // versions set only the single locale field.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      LocaleList localeList = new LocaleList(newLocale);
      LocaleList.setDefault(localeList);
      con.setLocales(localeList);
    } else {
      con.locale = newLocale;
    }
    appResources.updateConfiguration(con, dm);
  }
  
  public static String getSavedLanguage() {
    SharedPreferences pref =
        PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
    return pref.getString(LANGUAGE_KEY, LANGUAGE_EN);
  }
  
  private static boolean saved;
  
  public static boolean saveLanguage(String language) {
    SharedPreferences pref =
        PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
    SharedPreferences.Editor editor = pref.edit();
    // The put in the same edit overrides this remove; commit writes synchronously and returns
    // whether it succeeded, and that result is kept in saved.
    editor.remove(LANGUAGE_KEY);
    editor.putString(LANGUAGE_KEY,language);
    saved=editor.commit();
    
    Log.e(TAG,language);
    
    return saved;
  }
}
