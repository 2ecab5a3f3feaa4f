/*
 * Tests FCMMessagingService by starting it with intents in the FirebaseMessagingService format, so
 * its own message and token handling runs. A message must post notification 1, whose tap intent is
 * an immutable PendingIntent for GuideActivity, and, with no activity started, must also show the
 * in-app tip as a toast. A new token must be uploaded to /update_firebase_token. A local
 * HttpServer records that request, with the app's host URL pointed at it.
 */
package com.zalnedex.angelvpn.componet.fms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.sun.net.httpserver.HttpServer;
import com.valnorex.framework.app.UserSession;
import com.zalnedex.angelvpn.AppTestSupport;
import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.code.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FCMMessagingServiceTest extends AppTestSupport {

    /**
     * Sets the service as the intent's target, then runs create and startCommand.
     * FirebaseMessagingService dispatches the intent by its action to the service's message or
     * token handling.
     */
    private static void deliver(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), FCMMessagingService.class);
        Robolectric.buildService(FCMMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aMessageShowsANotificationOpeningTheAppAndTheTipInTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The "notification.title" and "notification.body" extras make the intent a notification
        // message.
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("notification.title", "News").putExtra("notification.body", "Nodes added"));
        idle(100);

        // The notification is expected under id 1.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("News", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nodes added", n.extras.getString(Notification.EXTRA_TEXT));
        PendingIntent open = n.contentIntent;
        assertTrue(shadowOf(open).isActivity());
        // The PendingIntent must carry FLAG_IMMUTABLE.
        assertTrue((shadowOf(open).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        assertEquals(GuideActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());

        // no activity is started: the app is in the background, so the in-app tip shows too
        TextView content = ShadowToast.getLatestToast().getView().findViewById(R.id.tvContent);
        assertEquals("Nodes added", content.getText().toString());
    }

    @Test
    public void aNewPushTokenIsUploaded() throws Exception {
        final BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        // Binds to the loopback address on port 0, so the system picks a free port. Each request
        // records "path?body" in the queue.
        HttpServer api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        api.createContext("/", ex -> {
            bodies.add(ex.getRequestURI().getPath() + "?" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Answers every request with a code 0 envelope so the upload counts as successful.
            byte[] ok = "{\"code\":0,\"msg\":\"ok\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, ok.length);
            ex.getResponseBody().write(ok);
            ex.close();
        });
        api.start();
        try {
            // Points the app's requests at this server's port before the token arrives.
            UserSession.setCurHostUrl("http://127.0.0.1:" + api.getAddress().getPort());
            deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-42"));
            // Waits up to 5 s. A null result means no upload was made.
            String request = bodies.poll(5, TimeUnit.SECONDS);
            assertNotNull(request);
            assertTrue(request, request.startsWith("/update_firebase_token?"));
            assertTrue(request, request.contains("token=token-42"));
        } finally {
            // Stops the server even when an assertion fails, so the port is freed.
            api.stop(0);
        }
    }
}
