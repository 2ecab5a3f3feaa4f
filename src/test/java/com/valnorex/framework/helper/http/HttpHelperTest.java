/*
 * Sends requests through HttpHelper to a local HttpServer and checks both sides. The server
 * records the path and each decoded form field. It answers code 0 with data for /node_list, code 4
 * with a message for any other path, and always sets a cookie. useHost installs the request hook
 * that gives the base URL and adds a common channel param. The await helper pumps the main looper
 * until the callback fills a slot. Tests cover success, a non-zero code, an unreachable port and
 * the copying of a cloned list builder.
 */
package com.valnorex.framework.helper.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.serviceimpl.http.CLSHttp;
import com.valnorex.framework.helper.http.builder.ListRequestBuilder;
import com.valnorex.framework.helper.http.callback.ResponseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    /**
     * Target type for parsing the data object of the success reply.
     */
    public static class Node {
        String name;
    }

    private HttpServer server;
    /**
     * Path and decoded form fields of the last request, written on the server thread.
     */
    private final Map<String, String> received = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back later for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.put("path", exchange.getRequestURI().getPath());
            // The "\\A" delimiter makes next() return the whole body as one token.
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=");
                // Values are URL-decoded, so "1500" arrives as text and can be compared directly.
                received.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            // Only /node_list gets code 0 with a data object; any other path gets code 4 and "bad
            // token".
            String reply = exchange.getRequestURI().getPath().equals("/node_list")
                    ? "{\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"Tokyo\"}}"
                    : "{\"code\":4,\"msg\":\"bad token\"}";
            // The cookie lets the test check that response headers reach the result.
            exchange.getResponseHeaders().add("Set-Cookie", "sid=42");
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        useHost("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clears the hook so that the next test starts without it.
        HttpHelper.requestConfig().setHelper(null);
    }

    /** The app's hook: the host as the token, a common param added to every request. */
    private static void useHost(String host) {
        HttpHelper.requestConfig().setHelper(new ResponseHandler.RequestHook() {
            public String transform(String s) { return s; }
            public void applyHeaders(HashMap<String, String> headers) { }
            public void mergeHeaders(HashMap<String, String> headers, HashMap<String, String> params) {
                // Adds channel=google to each request's params; the server then sees it as a form
                // field.
                params.put("channel", "google");
            }
            public String getBaseUrl() { return host; }
            // Reports the hook as synchronous.
            public boolean isAsync() { return false; }
            public String getUrl() { return ""; }
            public boolean isCache() { return false; }
            public String getContentType() { return ""; }
        });
    }

    /** Sends through the callback and waits on the main looper for its answer. */
    private static HttpRspBean[] await(HttpRspBean[] got) throws InterruptedException {
        // Up to 500 rounds of 10 ms each, about five seconds, ending once either slot is set.
        for (int i = 0; i < 500 && got[0] == null && got[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    /**
     * Slot 0 holds the success result and slot 1 the error result, so await can stop on either
     * one.
     */
    private static CLSHttp.HttpCallback callback(HttpRspBean[] got, Class cls) {
        // "getNodes" is the request tag, which the success result must carry back.
        return new CLSHttp.HttpCallback("getNodes", cls) {
            public void onSuccess(HttpRspBean rspBean) { got[0] = rspBean; }
            public void onError(HttpRspBean rspBean) { got[1] = rspBean; }
        };
    }

    @Test
    public void postWithParamsReachesTheHookHostAndCodeZeroReachesOnSuccess() throws Exception {
        HttpRspBean[] got = new HttpRspBean[2];
        HttpHelper.PostConfigWrapper cw = HttpHelper.post().requestConfig()
                .url("/node_list").param("tag", "vip").param("time_cost", 1500L).build();
        cw.execute(callback(got, Node.class));

        HttpRspBean ok = await(got)[0];
        assertNotNull(ok);
        assertEquals("/node_list", received.get("path"));
        assertEquals("vip", received.get("tag"));
        assertEquals("1500", received.get("time_cost"));
        assertEquals("google", received.get("channel"));
        // The data object is parsed into the class given to the callback.
        assertEquals("Tokyo", ((Node) ok.getData()).name);
        assertEquals("getNodes", ok.getReqTag());
        // The Set-Cookie header is exposed as the "cookie" extra.
        assertEquals("sid=42", ok.getExtraByKey("cookie"));
    }

    @Test
    public void nonZeroCodeAndClosedPortReachOnErrorWithTheMessage() throws Exception {
        HttpRspBean[] got = new HttpRspBean[2];
        // Uses the newRequest builder path with enqueue instead of execute.
        HttpHelper.getInstance().newRequest().url("/update_firebase_token").param("token", "t1")
                .build().enqueue(callback(got, String.class));
        // Code 4 goes to onError with the server's message.
        assertEquals("bad token", await(got)[1].getMsg());
        assertEquals("t1", received.get("token"));

        int closed;
        // Opens and closes a socket to get a port that nothing is listening on.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        useHost("http://127.0.0.1:" + closed);
        got = new HttpRspBean[2];
        HttpHelper.post().requestConfig().api("/accounts/login").build().execute(callback(got, String.class));
        // A failed connection gives the fixed network-failure message in onError.
        assertEquals("网络请求失败,请稍候重试!", await(got)[1].getMsg());
    }

    @Test
    public void aClonedListBuilderKeepsItsOwnValues() {
        ListRequestBuilder original = new ListRequestBuilder().addValue("a.png");
        // Adding to the clone must leave the original's values as they were.
        original.clone().addValue("b.png");
        assertEquals(List.of("a.png"), original.getValues());
    }
}
