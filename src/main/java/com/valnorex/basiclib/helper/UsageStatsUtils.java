/*
 * Reports app usage through UsageStatsManager over the past week. It finds which package was used
 * most recently, whether that is this app, and how long this app has spent in the foreground.
 * queryUsageStatsList is the base query, and it returns null when the list is empty.
 * getMostRecentStats reduces that list to the entry with the latest use time, and
 * getCurrentAppStats merges the entries for this app's package. Those two feed
 * getForegroundPackage, isAppInForeground and getForegroundTime. Results depend on the user
 * granting usage access, which hasUsageStats checks and openUsageAccessSettings requests.
 */
package com.valnorex.basiclib.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.valnorex.basiclib.utilcode.util.Utils;

import java.util.List;

/**
 * 使用 Android 5.0 (API 21) 引入的 UsageStatsManager 查看应用使用情况，
 * 需要用户开启“有权查看使用情况”
 */
public class UsageStatsUtils {
  // 根据当前程序获取前台包名
  public static String getForegroundPackage(Context context){
      // Stays "" when no usage stats are available, for example without usage access.
      String foregroundPackage = "";  // 手机当前包名
      if(Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP) {
          ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
          // Below Lollipop, the top activity of the first running task is used; get(0) assumes at
          // least one task is returned.
          foregroundPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
      } else {
          long now = System.currentTimeMillis();
          // The package with the latest lastTimeUsed in the past week is taken as the foreground
          // one.
          UsageStats usageStats = getMostRecentStats(context, now - WEEK_MILLIS, now);
          if(usageStats != null) {
              foregroundPackage = usageStats.getPackageName();
          }
      }
      return foregroundPackage;
  }

  /**
   * Queries cover the week up to the moment of the call.
   */
  private static final long WEEK_MILLIS = 1000 * 60 * 60 * 24 * 7L;

  /**
   * 需要添加权限
   * <uses-permission android:name="android.permission.PACKAGE_USAGE_STATS" />
   */
  public static long getForegroundTime(Context context) {
      // Stays 0 below Lollipop or when this app has no stats in the window.
      long startTime = 0;
      long now = System.currentTimeMillis();
      UsageStats usageStats = getCurrentAppStats(context, now - WEEK_MILLIS, now);
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && usageStats != null) {
          // The value is the sum over every bucket getCurrentAppStats merged, in milliseconds.
          startTime = usageStats.getTotalTimeInForeground();
      }
      return startTime;
  }

  /**
   * 是否是当前进程
   * @param context
   * @return
   */
  public static boolean isAppInForeground(Context context) {
      String foregroundPackage = getForegroundPackage(context);
      // TextUtils.equals accepts null, and a "" result never equals a real package name.
      boolean flag = TextUtils.equals(foregroundPackage, context.getPackageName());
      return flag;
  }

  /**
   * 需要判断是否开启有权查看全部 app 使用情况
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static boolean hasUsageStats(Context context) {
      long currTime = System.currentTimeMillis();
      // 记得添加权限 android.permission.PACKAGE_USAGE_STATS
      List<UsageStats> stats = null;
      // Queries from time 0 up to now. The list comes back empty without usage access, so a
      // non-empty list is read as access being granted.
      UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

      if(usageStatsManager != null) stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
              0, currTime);

      return !(stats == null || stats.isEmpty());
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private boolean isUsageAccessAllowed(Context context) {
      AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
      int mode = 0;
      if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && appOpsManager != null) {
          // checkOpNoThrow returns the op mode for this uid and package instead of throwing.
          mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                  android.os.Process.myUid(), context.getPackageName());
      }
      // Only MODE_ALLOWED counts, so any other mode returned by checkOpNoThrow reads as not
      // allowed.
      return (mode == AppOpsManager.MODE_ALLOWED);
  }
  
  public static List<UsageStats> queryUsageStatsList(Context context, long rangeStart, long rangeEnd) {
      List<UsageStats> stats = null;
      // Below Lollipop the method returns null without querying.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          UsageStatsManager usageStatsManager = (UsageStatsManager) context.getApplicationContext()
                  .getSystemService(Context.USAGE_STATS_SERVICE);
          // 获得指定时间内 usageStats 列表
          stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, rangeStart, rangeEnd);
          // An empty result returns null; asking for usage access is left to
          // hasUsageStats and openUsageAccessSettings.
          if(stats == null || stats.size() == 0) {
              stats = null;
          }
      }
      return stats;
  }

  private static UsageStats getMostRecentStats(Context context, long rangeStart, long rangeEnd) {
      UsageStats mostRecentStats = null;
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          // 获得指定时间内 usageStats 列表
          List<UsageStats> stats = queryUsageStatsList(context, rangeStart, rangeEnd);
          if(stats == null || stats.isEmpty()) {
              return null;
          }
          for(UsageStats usageStats : stats) {
              // The strict comparison keeps the first of several entries with equal timestamps.
              if(mostRecentStats == null || mostRecentStats.getLastTimeUsed() < usageStats.getLastTimeUsed()) {
                  mostRecentStats = usageStats;
              }
          }
      }
      return mostRecentStats;
  }
  
  /**
   * 获取当前应用的使用统计
   *
   * @param context
   * @return
   */
  public static UsageStats getCurrentAppStats(Context context, long rangeStart, long rangeEnd) {
      UsageStats currentAppStats = null;
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          // 获得指定时间内 usageStats 列表
          List<UsageStats> stats = queryUsageStatsList(context, rangeStart, rangeEnd);
          if(stats == null || stats.isEmpty()) {
              return null;
          }
          for(UsageStats usageStats : stats) {
              // 是否是当前应用
              // Every bucket of the app in the window is summed, not only the first one.
              if(TextUtils.equals(usageStats.getPackageName(), context.getPackageName())) {
                  if(currentAppStats == null) {
                      // The first match is copied, so the later add calls change the copy and not
                      // the entry in the returned list.
                      currentAppStats = new UsageStats(usageStats);
                  } else {
                      currentAppStats.add(usageStats);
                  }
              }
          }
      }
      return currentAppStats;
  }
  
  /**
   * 跳转到有权查看使用情况页面用户确认
   * 如果有使用需要先确认 hasUsageStats 是否有权限
   *
   * @param activity
   * @param requestCode 自定义requestCode
   *                    注意需要在 onActivityResult 方法中监听返回值
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static void openUsageAccessSettings(Activity activity, int requestCode) {
      Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
      // The package: URI names this app, taken from Utils.getApp() rather than from the activity
      // passed in.
      intent.setData(Uri.parse("package:" + Utils.getApp().getPackageName()));
      activity.startActivityForResult(intent, requestCode);
  }
}
