// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid), written from the app's calls: a push
// token made in-process, once auto-init is on, and kept for the process. No Firebase server is asked.
package com.google.firebase.iid;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** The token, or null while auto-init is off and none was made. */
    public synchronized String getToken() {
        if (token == null && FirebaseMessaging.getInstance().isAutoInitEnabled()) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
