/*
 * Receives Firebase Cloud Messaging callbacks. A message with a notification body becomes a system
 * notification plus an in-app tip through AppHelper; any other message has its data entries
 * "title" and "data" read and passed to a handler that currently does nothing. A tap on the
 * notification reopens the activity on top of the stack, or GuideActivity when there is none. A
 * refreshed push token is forwarded to AppHelper.uploadPushToken. Messages are posted on a channel
 * that ensureNotificationChannel creates, or recreates, before each one is shown.
 */
package com.zalnedex.angelvpn.componet.fms;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppHelper;
import com.zalnedex.angelvpn.code.guide.GuideActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valnorex.basiclib.helper.DateUtils;
import com.valnorex.basiclib.utilcode.util.ActivityUtils;

public class FCMMessagingService extends FirebaseMessagingService {
    // 自定义消息目前不做处理
    private void handleCustomMessage(Context context, String title, String data) {
        // Empty or null data returns early. Otherwise the method also ends without acting, so
        // data-only messages have no visible effect.
        if (TextUtils.isEmpty(data)) {
            return;
        }
    }

    private void showNotification(Context context, String title, String body) {
        //通知
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Called before every notification so the channel exists on Android 8 and later, where a
        // notification posted to a missing channel is not shown.
        String channelId = ensureNotificationChannel(context);
        // On Android 8 and later the channel's IMPORTANCE_DEFAULT decides how the notification is
        // presented, and PRIORITY_MAX is used only on older versions.
        NotificationCompat.Builder builder = new NotificationCompat
                .Builder(context, channelId)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_launcher)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentText(body);
        Intent notifyIntent = null;
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity != null) {
            // Targets the class of the current top activity. SINGLE_TOP keeps a tap from stacking
            // a second copy when that activity is still on top, and NEW_TASK lets the intent start
            // from outside an activity context.
            notifyIntent = new Intent(topActivity, topActivity.getClass());
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            notifyIntent = new Intent(this, GuideActivity.class);
        }
        // Request code 0: a later notification to the same target reuses the existing
        // PendingIntent; immutable, as targetSdk 31 and later require a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 means each new notification replaces the previous one instead of adding
        // another entry.
        notifyManager.notify(1, builder.setContentIntent(pendingIntent)
                .build());
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // FCM calls this method for notification payloads only while the app is in the foreground;
        // in the background the system shows them itself. A notification without a body is treated
        // like a data message.
        if (notification != null && notification.getBody() != null) {
            String title = notification.getTitle();
            String body = notification.getBody();
            Log.e("FCM", "收到通知消息 : title == " + title + " body == " + body);
            showNotification(getApplicationContext(), title, body);
            AppHelper.showCustomTip("", DateUtils.friendlyTime(System.currentTimeMillis()), body);
        } else {
            // Either key may be missing, which gives a null value here.
            String title = remoteMessage.getData().get("title");
            String data = remoteMessage.getData().get("data");
            Log.e("FCM", "收到自定义消息 : title == " + title + " body == " + data);
            handleCustomMessage(getApplicationContext(), title, data);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // Called when FCM issues a new or rotated token, so the upload runs again each time the
        // token changes.
        AppHelper.uploadPushToken(token);
    }

    @Override
    public void onMessageSent(@NonNull String msgId) {
        super.onMessageSent(msgId);
    }

    @Override
    public void onSendError(@NonNull String msgId, @NonNull Exception exception) {
        super.onSendError(msgId, exception);
    }

    private void sendBroadcastIntent(Context context, Intent intent) {
        // LocalBroadcastManager delivers only to receivers registered inside this app's process.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(intent);
    }

    private void sendBroadcastAction(Context context, String action) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(new Intent(action));
    }

    public String ensureNotificationChannel(Context context) {
        // Notification channels exist only from API 26. On older versions the returned id is
        // ignored by the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "channelId";
            String name = "channelName";
            String description = "channelDescription";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists leaves the user's settings for it
            // unchanged, so calling this before every notification does not reset them.
            notificationManager.createNotificationChannel(channel);
            return id;
        } else {
            return "app_msg_notification";
        }
    }
}
