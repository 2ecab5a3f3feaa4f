/*
 * Runs once a new version is confirmed. It downloads at once when ignoreNetwork is true (the
 * default). Otherwise it reads the network type and, for the metered types, asks again through
 * onNonWifi before downloading.
 */
package com.valnorex.framework.helper.http;

class NetworkCheckCallback implements AppUpdater.ConfirmCallback {
    final AppUpdater updater;
    final String url;
    final AppUpdater.DownloadListener listener;

    NetworkCheckCallback(AppUpdater updater, String url, AppUpdater.DownloadListener listener) {
        this.updater = updater;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        if (updater.ignoreNetwork) {
            updater.requestDownload(url, listener);
            return;
        }
        int networkType = HttpHelper.form().getNetworkType(updater.context);
        // types 3, 4 and 5 are metered networks that need the user's consent
        if (networkType == 4 || networkType == 3 || networkType == 5) {
            listener.onNonWifi(new ContinueDownloadCallback(this));
        } else {
            updater.requestDownload(url, listener);
        }
    }
}
