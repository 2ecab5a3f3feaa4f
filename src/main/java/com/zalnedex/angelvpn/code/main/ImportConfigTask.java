/*
 * Downloads an OpenVPN configuration from a URL supplied by the callback, parses it and stores it
 * as a new saved profile. onPreExecute runs on the main thread and checks that the context and
 * callback still exist and that a network is connected, cancelling the task if not. doInBackground
 * fetches, parses and saves the profile, recording any failure message in error. onPostExecute
 * then reports success or that message through the callback. The URL is requested from the
 * callback on the background thread, but the callback is notified on the main thread.
 */
package com.zalnedex.angelvpn.code.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.ProfileManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class ImportConfigTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Held weakly so a pending task does not keep the context alive; get() returns null once the
     * context has been collected.
     */
    private WeakReference<Context> contextRef;
    private ImportCallback callback;
    /**
     * Message passed to onError; each false return from doInBackground sets it first.
     */
    private String error = "unknown error";

    ImportConfigTask(Context context, ImportCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            InputStream input = null;
            String url = null;
            // With no callback the URL stays null and the stream stays null.
            if (callback != null) {
                url = callback.getUrl();
            }
            // A null or empty URL skips the download, which then fails below with the no-config
            // message.
            if (!TextUtils.isEmpty(url)) {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, null, new SecureRandom());
                SSLSocketFactory socketFactory = sslContext.getSocketFactory();
                Thread.sleep(100);

                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // Connect and read each time out after 10 seconds (10 * 1000 ms); a timeout throws
                // and ends in the catch below.
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                conn.setInstanceFollowRedirects(false);
                // The socket factory only applies to https URLs; a plain http URL is read without
                // it.
                if (conn instanceof HttpsURLConnection) ((HttpsURLConnection) conn).setSSLSocketFactory(socketFactory);
                input = conn.getInputStream();
            }


            if (input == null) {
                error = "No Network VPN Config File";
                return false;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            ConfigParser parser = new ConfigParser();
            // A malformed file throws here and is reported the same way as a network failure.
            parser.parseConfig(reader);

            VpnProfile profile = parser.convertProfile();
            ProfileManager profileManager = ProfileManager.getInstance(contextRef.get());
            // The imported profile is named after the device model and keeps no stored username or
            // password.
            profile.mName = Build.MODEL;
            profile.mUsername = null;
            profile.mPassword = null;
            // The profile is added in memory first; saveProfile then writes the profile itself,
            // and saveProfileList writes the list that now contains it.
            profileManager.addProfile(profile);
            profileManager.saveProfile(contextRef.get(), profile);
            profileManager.saveProfileList(contextRef.get());
            return true;
        } catch (Exception e) {
            // onPostExecute reports the error on the main thread.
            error = "IOException";
            // Every exception type ends here with the same message, so the callback cannot tell a
            // timeout from a parse error.
            return false;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Context context = contextRef.get();
        if (context == null || callback == null) {
            // Cancelling here skips doInBackground and onPostExecute, so a missing context or
            // callback ends the task with no notification.
            cancel(true);
        } else if (!isNetworkAvailable(context)) {
            cancel(true);
            // onPostExecute is not called for a cancelled task, so this is the only report the
            // callback gets when there is no network.
            callback.onError("No Network");
        }

    }

    @Override
    protected void onPostExecute(Boolean success) {
        try {
            super.onPostExecute(success);
            // doInBackground returns only true or false, so unboxing success here never meets
            // null.
            if (success) {
                callback.onSuccess();
            } else {
                callback.onError(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown from onSuccess or onError lands here and is reported as a
            // generic error, so onError can follow onSuccess.
            callback.onError("unknown error");
        }
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // A network counts only if it is both available and connected; having no active
            // network gives false.
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public interface ImportCallback {
        String getUrl();

        void onSuccess();

        void onError(String msg);
    }

}
