/*
 * RemoteSource backed by OkHttp. Each call builds a new client whose TLS setup comes from
 * SslHelper with no custom certificates, so it uses system trust. getContentLength issues a plain
 * GET and reads the declared body length. openStream asks for an inclusive byte range and hands
 * back the open body stream. On failure the methods return -1 or null instead of throwing.
 */
package com.valnorex.framework.helper.http.service.download;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.valnorex.framework.helper.http.okhttp.SslHelper;

public class OkHttpSource implements RemoteSource {
    /**
     * Lazy holder singleton; the instance keeps no state, because every call builds its own
     * client.
     */
    public static OkHttpSource getInstance() { return OkHttpSourceHolder.instance; }

    /**
     * 单例
     */
    private static final class OkHttpSourceHolder {
        private static final OkHttpSource instance = new OkHttpSource();
    }

    @Override
    public long getContentLength(String url) {
        // All-null arguments give system-default trust and no client certificate.
        final SslHelper.SslResult sslResult = SslHelper.createSslConfig(null, null ,null);
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(sslResult.socketFactory, sslResult.trustManager)
                .build();
        long size;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            okhttp3.Response response = client.newCall(request).execute();
            // OkHttp reports -1 when the length is unknown, so callers see -1 both for an unknown
            // size and for a failed request.
            size = response.body().contentLength();
        }catch (Exception e){
            e.printStackTrace();
            size = -1;
            // The client is new for this call, so cancelAll affects only this request.
            try { client.dispatcher().cancelAll(); } catch (Exception t) {t.printStackTrace();}
        }
        return size;
    }

    @Override
    public InputStream openStream(String url, long startOffset, long endOffset) {
        final SslHelper.SslResult sslResult = SslHelper.createSslConfig(null, null ,null);
        // Both timeouts are given in seconds: 3000 seconds to connect and 1800 seconds between
        // reads.
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(sslResult.socketFactory, sslResult.trustManager)
                .connectTimeout(3000, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(1800, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        InputStream stream;
        try {
            // The Range header is inclusive at both ends, so offsets 0 and 1023 send
            // "bytes=0-1023", which is 1024 bytes.
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Range", "bytes=" + startOffset + "-" + endOffset)
                    .addHeader("Connection", "Keep-Alive")
                    .build();
            okhttp3.Response response = client.newCall(request).execute();
            // The response is left open for the caller to read; the caller must close the stream.
            // Null is returned on failure, and for an answer that is not the range asked: only a
            // 206, or a 200 whose whole body is exactly the range from 0, holds the block's bytes.
            if (response.code() != HttpURLConnection.HTTP_PARTIAL && (response.code() != HttpURLConnection.HTTP_OK || startOffset != 0 || response.body().contentLength() != endOffset + 1)) {
                response.close();
                return null;
            }
            // The stream stays tied to the open response and holds its connection until the caller
            // closes it.
            stream = response.body().byteStream();
        }catch (Exception e){
            e.printStackTrace();
            stream = null;
            try { client.dispatcher().cancelAll(); } catch (Exception t) {t.printStackTrace();}
        }
        return stream;
    }
}
