/*
 * Posts a single vibrating notification that opens the given intent when tapped, through the
 * system NotificationManager, and exposes the drawable used as the default loading icon.
 */
package com.valnorex.framework.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.valnorex.framework.R;

public class NotificationHelper {

    /**
     * 自定义消息通知，振动提醒、点击跳转
     *
     * @param context
     * @param resultPendingIntent 点击跳转
     * @param iconRes             提示图标，小图标。
     * @param title               标题
     * @param contentText         提示文字
     */
    public static void showNotification(Context context, PendingIntent resultPendingIntent, int iconRes, String title, String contentText) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Every notification here goes to the channel id miscellaneous; the caller supplies only
        // the icon, the texts and the tap intent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "miscellaneous");
        builder.setContentTitle(title).setContentText(contentText)
                .setContentIntent(resultPendingIntent).setTicker("收到消息，请注意查收")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)//优先级
                .setAutoCancel(true)//点击后取消
                .setOngoing(false)//不是正在进行的  true为正在进行  效果和.setAutoCancel(true);相反
                .setDefaults(Notification.DEFAULT_VIBRATE)//使用默认振动
                .setSmallIcon(iconRes);//设置通知小ICON
        Notification notification = builder.build();

        // The fixed id 1 means each call replaces the previous notification from this method
        // instead of adding another.
        manager.notify(1, notification);
    }

    /**
     * Returns a resource id only, so callers need a Context to turn it into a drawable.
     */
    public static int getLoadingIconRes() {
        return R.drawable.frame_ic_default_loading;
    }
}
