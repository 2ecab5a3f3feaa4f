package com.valnorex.framework.helper.http;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Test server on loopback serving one file with HTTP ranges. With a slow block size, a range
 * starting on a block boundary sends its first quarter, trickles to three quarters, then holds
 * until release().
 */
public class RangeServer {
    /**
     * Bytes are served by offset from this array, so the range ends sent to the server must lie
     * inside it.
     */
    public final byte[] content;
    public final List<Long> rangeStarts = new CopyOnWriteArrayList<>();
    /** Range answers still to be cut short: each sends only the first half of its range. */
    public final AtomicInteger cutShort = new AtomicInteger();
    /** A server without ranges: every answer is a 200 with the whole file. */
    public volatile boolean ignoreRanges;
    private final int slowBlock;
    private final CountDownLatch released = new CountDownLatch(1);
    private final HttpServer server;

    public RangeServer(byte[] content, int slowBlock) throws IOException {
        this.content = content;
        this.slowBlock = slowBlock;
        // Port 0 lets the system pick a free loopback port; url() reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String range = ignoreRanges ? null : exchange.getRequestHeaders().getFirst("Range");
            int start = 0, end = content.length - 1;
            if (range != null) {
                // Expects the form "bytes=start-end" with both ends given.
                String[] se = range.substring("bytes=".length()).split("-");
                start = Integer.parseInt(se[0]);
                end = Integer.parseInt(se[1]);
                // getAndDecrement keeps counting below zero, so only the first N ranges are cut.
                // With set(3), the first three ranges are cut and later ones are served whole.
                if (cutShort.getAndDecrement() > 0) {
                    // The cut also shrinks the declared length. Example: range 0-65535 becomes
                    // 0-32767, a complete 32768-byte answer the client must follow up.
                    end = start + (end - start) / 2;
                }
                // Only range requests are recorded; a whole-file 200 leaves the list untouched.
                rangeStarts.add((long) start);
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, end - start + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                int pos = start;
                // A slowBlock of 0 never stalls. Only ranges that start on a block boundary stall,
                // so resumed ranges at other offsets run straight through.
                if (range != null && slowBlock > 0 && start % slowBlock == 0) {
                    // Example: a 65536-byte range writes 16384 bytes at once, then 32 writes of
                    // 1024 bytes 50 ms apart up to 49152, then waits.
                    int quarter = (end - start + 1) / 4;
                    out.write(content, pos, quarter);
                    for (pos += quarter; pos < start + 3 * quarter; pos += 1024) {
                        out.write(content, pos, 1024);
                        out.flush();
                        Thread.sleep(50);
                    }
                    // Waits at most 20 seconds, so a test that forgets release() still ends.
                    released.await(20, TimeUnit.SECONDS);
                }
                // The rest of the range from wherever the slow part stopped, or the whole range
                // when there was no slow part.
                out.write(content, pos, end - pos + 1);
            } catch (IOException | InterruptedException e) {
                // the client stopped reading
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void release() {
        released.countDown();
    }

    public void stop() {
        // Release first so handlers waiting on the latch finish before the server stops.
        release();
        server.stop(0);
    }

    /** Idles the main looper while a download runs, until done holds; fails if it never does. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1500 rounds: about 15 s of real sleep and 150 s of looper time.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // the blocks report progress once a second of the clock, which moves as the looper idles
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
