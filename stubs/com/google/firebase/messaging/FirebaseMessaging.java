// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase.messaging), written from the
// app's calls: it keeps the auto-init switch that FirebaseInstanceId reads. Nothing is sent to Firebase.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    /**
     * Starts off; Firebase enables auto-init by default.
     */
    private volatile boolean autoInitEnabled;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    /** Read by the FirebaseInstanceId stand-in: no token is made while auto-init is off. */
    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }
}
