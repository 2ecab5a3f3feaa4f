/*
 * After a metered-network warning is accepted, this starts the download with the wrapped check's
 * url and listener.
 */
package com.valnorex.framework.helper.http;

class ContinueDownloadCallback implements AppUpdater.ConfirmCallback {
    final NetworkCheckCallback networkCheck;

    ContinueDownloadCallback(NetworkCheckCallback networkCheck) {
        this.networkCheck = networkCheck;
    }

    @Override
    public void onConfirm() {
        networkCheck.updater.requestDownload(networkCheck.url, networkCheck.listener);
    }
}
