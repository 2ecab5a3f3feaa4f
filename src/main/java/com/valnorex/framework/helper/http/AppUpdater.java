/*
 * Runs an in-app update, configured through create(context) and the chained setters. needsUpdate
 * compares the installed version with a given code and name. checkAndDownload checks the url, asks
 * the listener to confirm a new version and, through NetworkCheckCallback, may ask again on a
 * metered network before requestDownload hands the task to HttpHelper. Download events reach the
 * default listener, which passes them to the private state methods. Those methods share
 * progressDialog, the notification fields and useDialog: showProgressUi builds a horizontal
 * ProgressDialog or an ongoing notification on first use, and the back key, cancelDownload and
 * resumeDownload move the download between the two.
 */
package com.valnorex.framework.helper.http;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valnorex.basiclib.serviceimpl.http.CLSHttp;
import com.valnorex.basiclib.utilcode.util.AppUtils;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.basiclib.utilcode.util.RegexUtils;
import com.valnorex.basiclib.utilcode.util.ToastUtils;
import com.valnorex.framework.R;
import com.valnorex.framework.dialog.TipDialog2;

public class AppUpdater {
    /**
     * Picks dialog (true) or notification (false) reporting. cancelDownload and resumeDownload
     * flip it, and showProgressUi sets it back to true whenever forceUpdate is set or cancelable
     * is false.
     */
    private boolean useDialog = true;//是否使用对话框
    private boolean autoInstall = true;//下载后是否自动安装
    /**
     * checkAndDownload fills this in when it is empty, from the url or else the current time in
     * milliseconds. Once set, every later download on this instance reuses it.
     */
    private String taskId;
    private boolean showLatestTip;
    /**
     * Package-private because NetworkCheckCallback reads it; the default of true skips the
     * network-type check.
     */
    boolean ignoreNetwork = true;
    private boolean forceUpdate = false;
    private boolean cancelable = true;
    private static final String DOWNLOAD_HINT = "The app downloads for you in the background";
    private ProgressDialog progressDialog;
    /**
     * Every notify and cancel uses this one id, so each update replaces the single progress
     * notification.
     */
    private static final int NOTIFICATION_ID = 1;
    // 更新通知
    private Notification notification;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private String appKey;
    private String requestToken;

    public interface LatestVersionCallback{
        void onLatest();
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * checkAndDownload calls onNewVersion and onError, and NetworkCheckCallback calls onNonWifi.
     * In each case the callback argument must be invoked for the download to go on.
     */
    public interface DownloadListener extends CLSHttp.DownloadTaskCallback {
        void onNonWifi(ConfirmCallback callback);

        void onNewVersion(int newVerCode, String newVerName, ConfirmCallback callback);

        void onError(String taskId, String msg);
    }

    private String targetVersion;

    Context context;

    /**
     * Default listener for the overloads that take none. It shows confirmation dialogs on context
     * and passes task events to the private show and progress methods below.
     */
    private DownloadListener updateListener = new DownloadListener() {

        @Override
        public void onNonWifi(ConfirmCallback callback) {
            // The enter button runs the confirmation; cancel only closes the dialog, so the
            // download is never requested.
            TipDialog2 dialog = new TipDialog2(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onConfirm();
                }
            });
            dialog.setTitleText("Version update");
            dialog.setMessage("The current network is a non-wifi environment and may consume more traffic. Do you want to continue?");
            dialog.setEnterText("Continue");
            dialog.show();
        }

        @Override
        public void onNewVersion(int newVerCode, String newVerName, ConfirmCallback callback) {
            TipDialog2 dialog = new TipDialog2(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onConfirm();
                }
            });
            String msg;
            if (!TextUtils.isEmpty(newVerName)) {
                msg = "Discover new version\uff1a" + newVerName;
            } else {
                msg = "Discover new version";
            }
            dialog.setTitleText("Version update");
            dialog.setMessage(msg);
            dialog.setEnterText("Update");
            dialog.show();
        }

        @Override
        public void onError(String taskId, String msg) {
            LogUtils.d(msg);
        }

        @Override
        public void onTaskStart(String taskId) {
            AppUpdater.this.showReadyState();
        }

        @Override
        public void onBlockStateChanged(String Id, String filePath) {
            AppUpdater.this.onDownloadComplete(filePath);
        }

        @Override
        public void onBlockError(String taskId, String blockId, String msg) {
            AppUpdater.this.showProgressUi();

        }

        @Override
        public void onBlockPause(String taskId, String blockId) {
            AppUpdater.this.showFailedState();

        }

        @Override
        public void onTaskComplete(String taskId) {
            AppUpdater.this.showPausedState();

        }

        @Override
        public void onBlockProgress(String uuid, long length, long current, long speed, long left) {
            // Percentage of bytes received: current 512 of length 2048 gives 0.25 * 100 = 25. The
            // float factor keeps the fraction until the int cast truncates it.
            int percent = (int) (1.0f * current / length * 100);
            AppUpdater.this.updateProgress(percent);
        }
    };

    private AppUpdater() {
    }

    /**
     * This is the only way to get an instance, since the constructor is private. The context set
     * here is used for every dialog, notification and broadcast.
     */
    public static AppUpdater create(@NonNull Context context) {
        AppUpdater updater = new AppUpdater();
        updater.context = context;
        return updater;
    }

    public AppUpdater setTargetVersion(@NonNull String targetVersion) {
        this.targetVersion = targetVersion;
        return this;
    }

    public AppUpdater setTaskId(@NonNull String taskId) {
        this.taskId = taskId;
        return this;
    }

    public AppUpdater setIgnoreNetwork(@NonNull boolean ignoreNetwork) {
        this.ignoreNetwork = ignoreNetwork;
        return this;
    }

    public AppUpdater setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public AppUpdater setShowLatestTip(@NonNull boolean showLatestTip) {
        this.showLatestTip = showLatestTip;
        return this;
    }

    public AppUpdater setUseDialog(@NonNull boolean useDialog) {
        this.useDialog = useDialog;
        return this;
    }

    public AppUpdater setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AppUpdater setAppKey(@NonNull String appKey) {
        this.appKey = appKey;

        return this;
    }

    public AppUpdater setAutoInstall(@NonNull boolean autoInstall) {
        this.autoInstall = autoInstall;

        return this;
    }

    public AppUpdater setRequestToken(@NonNull String requestToken) {
        this.requestToken = requestToken;

        return this;
    }

    public boolean needsUpdate(@NonNull int verCode) {
        return needsUpdate(verCode, null);
    }

    /**
     * Returns false only when the installed version code equals verCode and either no
     * targetVersion is set or it equals the installed version name. Any other code, higher or
     * lower, returns true. With installed code 12 and name "1.2.0", verCode 12 and target "1.2.0"
     * give false, verCode 12 and target "1.3.0" give true, and verCode 11 gives true.
     */
    public boolean needsUpdate(@NonNull int verCode, LatestVersionCallback latestCallback) {
        int currentVerCode = AppUtils.getAppVersionCode();
        if (currentVerCode == verCode) {
            String currentVerName = AppUtils.getAppVersionName();
            if (TextUtils.isEmpty(targetVersion)) {
                // The "latest" notice appears only when showLatestTip is enabled (default false).
                // It goes through latestCallback if one is given, otherwise a short toast.
                if (showLatestTip) {
                    if(latestCallback!=null){
                        latestCallback.onLatest();
                    }else{
                        ToastUtils.showShort("Currently the latest version");
                    }
                }
                return false;
            }
            if (targetVersion.equals(currentVerName)) {
                if (showLatestTip) {
                    if(latestCallback!=null){
                        latestCallback.onLatest();
                    }else{
                        ToastUtils.showShort("Currently the latest version");
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * A version code of -1 skips the version check and the confirmation and starts the download at
     * once.
     */
    public void checkAndDownload(@NonNull String url) {
        checkAndDownload(-1, url, updateListener);
    }

    public void checkAndDownload(@NonNull String url, @NonNull DownloadListener listener) {
        checkAndDownload(-1, url, listener);
    }

    public void checkAndDownload(@NonNull int verCode, @NonNull String url) {
        checkAndDownload(verCode, url, updateListener);
    }

    public void checkAndDownload(@NonNull int verCode, @NonNull String url, @NonNull DownloadListener listener) {
        if (TextUtils.isEmpty(taskId)) {
            if (TextUtils.isEmpty(url)) {
                taskId = System.currentTimeMillis() + "";
            } else {
                taskId = url;
            }
        }
        // The url is checked after the task id is derived, so onError can report an id even for a
        // rejected url.
        if (!RegexUtils.isUrl(url)) {
            LogUtils.d("Url is not available");
            listener.onError(taskId, "Url is not available");
            return;
        }
        if (verCode == -1) {
            requestDownload(url, listener);
            return;
        }
        // needsUpdate is called without a callback here, so with showLatestTip a toast appears
        // besides onError.
        if (!this.needsUpdate(verCode)) {
            listener.onError(taskId, "Currently the latest version");
            return;
        }
        // The listener receives targetVersion as the version name; confirming runs
        // NetworkCheckCallback.
        listener.onNewVersion(verCode, targetVersion, new NetworkCheckCallback(this, url, listener));
    }

    /**
     * Package-private so the confirmation callbacks can start the download. appKey and
     * requestToken are passed as set, and are null if their setters were never called.
     */
    final void requestDownload(@NonNull String url, @NonNull DownloadListener listener) {
        HttpHelper.download().addTask(taskId, url, appKey, requestToken).onData(listener);
    }

    public void resumeDownload() {
        // Already in dialog mode, so there is nothing to restore.
        if(useDialog){
            return;
        }
        useDialog = true;
        notificationManager.cancel(NOTIFICATION_ID);
        // showProgressUi keeps any dialog it finds, so the one cancelDownload dismissed is dropped
        progressDialog = null;
        showProgressUi();
    }

    public void cancelDownload() {
        // Only a download shown in the dialog can move to the background; a repeated call returns
        // here.
        if(!useDialog){
            return;
        }
        ToastUtils.showShort(DOWNLOAD_HINT);
        useDialog = false;
        // Relies on showProgressUi having created the dialog. The call below then builds the
        // notification, since useDialog is now false.
        progressDialog.dismiss();
        showProgressUi();
    }

    /**
     * Calls showProgressUi first so that the dialog or notification exists before its text is set.
     */
    private void showReadyState() {
        showProgressUi();
        if (useDialog) {
            progressDialog.setMessage("Ready to download");
        } else {
            notificationBuilder.setContentText("Ready to download");
            notification = notificationBuilder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    private void showPausedState() {
        showProgressUi();
        if (useDialog) {
            progressDialog.setMessage("Pause download");
        } else {
            notificationBuilder.setContentText("Pause download");
            notification = notificationBuilder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Unlike the other state methods, this does not call showProgressUi, so the dialog or
     * notification must already exist.
     */
    private void showFailedState() {
        if (useDialog) {
            // Undoes the setCanceledOnTouchOutside(false) from showProgressUi, so a tap outside
            // closes the failed dialog.
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setMessage("Download failed");
        } else {
            notificationBuilder.setContentText("Download failed");
            notification = notificationBuilder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    private void showProgressUi() {
        if (forceUpdate||!cancelable) {
            useDialog = true;
        }
        if (useDialog) {
            // The dialog is set up once; later calls return here and reuse it until resumeDownload
            // clears the field.
            if (progressDialog != null) {
                return;
            }
            this.progressDialog = new ProgressDialog(context);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is always consumed, so it never closes the dialog directly. It moves
                    // the download to the notification only when the update is neither forced nor
                    // non-cancelable. Other keys return false and keep their default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (!forceUpdate&&cancelable) {
                            cancelDownload();
                        }
                        return true;
                    }
                    return false;
                }
            });
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Waiting for download, please wait...");
            progressDialog.show();
        } else {
            // The notification is built once; each later state or progress update reuses the
            // builder and manager.
            if (notificationManager != null) {
                return;
            }
            ToastUtils.showShort(DOWNLOAD_HINT);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(context, createNotificationChannel(context));
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_o);
            notificationBuilder.setContentTitle("Updating...")
                    .setSmallIcon(R.color.transparent)
                    .setLargeIcon(bitmap)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setAutoCancel(false)
                    .setOngoing(true)//设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                    .setContentText("Waiting for download, please wait...")
                    .setProgress(100, 0, false);
            Intent intent = new Intent(context, context.getClass());
            // A tap opens the context's own class through a chooser titled with the app name. A
            // mutability flag such as FLAG_IMMUTABLE is required when targeting Android 12 or
            // later.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, Intent.createChooser(intent, AppUtils.getAppName()), PendingIntent.FLAG_IMMUTABLE);
            notification = notificationBuilder.setContentIntent(pendingIntent).build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * 只用于兼容androidO 8.0
     *
     * @param context
     * @return
     */
    public String createNotificationChannel(Context context) {
        // On Android 8.0 and later this registers the channel and returns its id; creating an
        // existing channel again with the same values does nothing. Below 8.0 the returned id is
        // never registered, and NotificationCompat ignores channel ids there.
        String id = "app_update_download";
        // 在Android 8.0及以上通知渠道相关联，如果没有渠道，不能弹出通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channelId";
            String channelName = "channelName";
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            String description = "channelDescription";
            channel.setDescription(description);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            return channelId;
        } else {
            return id;
        }

    }

    /**
     * progress is a percentage from 0 to 100, matching the maximum of 100 given to both the dialog
     * and the notification bar.
     */
    private void updateProgress(int progress) {
        showProgressUi();
        if (useDialog) {
            progressDialog.setMessage("Downloading...");
            progressDialog.setProgress(progress);
        } else {
            notificationBuilder.setProgress(100, progress, false);
            notificationBuilder.setContentText("Download progress:" + progress + "%");
            notification = notificationBuilder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    private void onDownloadComplete(String filePath) {
        showProgressUi();
        if (useDialog) {
            // In dialog mode, the dialog closes, install starts at once, and "EVENT_CLOASE_APP"
            // goes out through LocalBroadcastManager, which reaches only receivers in this
            // process.
            progressDialog.dismiss();
            AppUtils.installApp(filePath);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EVENT_CLOASE_APP"));
        } else {
            // In notification mode, autoInstall chooses between installing at once and leaving a
            // notification whose tap opens the file with the package-archive MIME type.
            if(autoInstall){
                notificationManager.cancel(NOTIFICATION_ID);
                AppUtils.installApp(filePath);
            } else {
                // setAutoCancel(true) replaces the earlier false, so tapping the notification also
                // removes it.
                notificationBuilder.setContentTitle("Download completed").setContentText("Click install").setAutoCancel(true);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);// 更新通知（安装APP）
                notification = notificationBuilder.setContentIntent(pendingIntent).build();
                notificationManager.notify(NOTIFICATION_ID, notification);
                ToastUtils.showShort(AppUtils.getAppName() + "Download completed, click the notification bar to install the new version");
            }
        }
    }

}
