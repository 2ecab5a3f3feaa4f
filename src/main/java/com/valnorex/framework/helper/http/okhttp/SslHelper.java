/*
 * Builds an SSLSocketFactory and its matching X509TrustManager for OkHttp, from optional X.509
 * certificate streams and an optional BKS client key store with its password. With certificates,
 * the trust manager accepts a server chain that either the platform default trust store or the
 * supplied certificates trust. Without them, only the platform default trust manager is used. The
 * two loaders log their own failures and return null, which createSslConfig treats as "nothing
 * supplied". Algorithm and key store setup errors in createSslConfig are rethrown as
 * AssertionError.
 */
package com.valnorex.framework.helper.http.okhttp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslHelper {
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        // Returns the first X509TrustManager in the array, or null when none of the entries is
        // one.
        for (TrustManager trustManager : trustManagers)  if (trustManager instanceof X509TrustManager)  return ((X509TrustManager) trustManager);
        return null;
    }

    /**
     * Null or empty certificates mean system trust only, and a null bks or password means no
     * client key managers. Each certificate stream is closed during loading.
     */
    public static SslResult createSslConfig(InputStream[] certificates, InputStream bks, String password) {
        final SslResult result = new SslResult();
        try {
            final TrustManager[] trustManagers = loadTrustManagers(certificates);
            final KeyManager[] keyManagers = loadKeyManagers(bks, password);
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            final X509TrustManager trustManager;
            // The FallbackTrustManager constructor can throw NoSuchAlgorithmException or
            // KeyStoreException, which the catches below turn into AssertionError.
            if (trustManagers != null) trustManager = new FallbackTrustManager(findX509TrustManager(trustManagers));
            else {
                // 没有自定义证书时使用系统默认的证书校验
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                trustManager = findX509TrustManager(factory.getTrustManagers());
            }
            // A null key manager array, for example when no client store was loaded, lets
            // SSLContext use its provider default; the null SecureRandom selects the default
            // source.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            result.socketFactory = sslContext.getSocketFactory();
            // The same trust manager the context was initialised with is returned, because
            // OkHttp's sslSocketFactory(factory, trustManager) expects the pair to match.
            result.trustManager = trustManager;
            return result;
        }
        catch (NoSuchAlgorithmException e) { throw new AssertionError(e); }
        catch (KeyManagementException e) { throw new AssertionError(e); }
        catch (KeyStoreException e) { throw new AssertionError(e); }
    }

    /**
     * Filled in by createSslConfig; both fields are set together on success.
     */
    public static class SslResult {
        /** ssl工厂 */
        public SSLSocketFactory socketFactory;
        /** 验证管理者 */
        public X509TrustManager trustManager;
    }

    /**
     * Server chains are tried against the platform default first and against the custom
     * certificates only when the platform rejects them.
     */
    private static class FallbackTrustManager implements X509TrustManager {
        private X509TrustManager systemTrustManager;
        private X509TrustManager customTrustManager;

        public FallbackTrustManager( X509TrustManager customTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());factory.init((KeyStore) null);
            systemTrustManager = findX509TrustManager(factory.getTrustManagers());
            this.customTrustManager = customTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Only a CertificateException triggers the fallback. An exception from the custom
            // manager propagates and rejects the chain.
            try { systemTrustManager.checkServerTrusted(chain, authType); }
            catch (CertificateException e) { customTrustManager.checkServerTrusted(chain, authType); }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
    }

    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private class AllowAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) { return true; }
    }

    /**
     * 加载证书  将所有证书合成一个TrustManager证书
     */
    private static TrustManager[] loadTrustManagers(InputStream... certificates) {
        // Returning null here makes createSslConfig use only the system trust manager.
        if (certificates == null || certificates.length <= 0) return null;
        try {
            final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // Each certificate is stored as a trusted entry in an in-memory key store of the
            // platform default type.
            final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Load the keyStore includes self-signed cert as a "trusted" entry.
            keyStore.load(null);                              // 初始化一个空的KeyStore
            // Aliases are the running index as a string, so three streams become the entries "0",
            // "1" and "2".
            int index = 0;
            for (InputStream certificate : certificates) {
                // Each stream must hold exactly one certificate, because generateCertificate reads
                // one certificate from it.
                keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));    // 将一个可信任的证书条目分配给别名
                if (certificate != null) {
                    // The stream is closed here, so callers do not close it themselves; a close
                    // failure is only logged.
                    try { certificate.close(); } catch (IOException e) { e.printStackTrace(); }
                }
            }
            // 生成TMF
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm());
            // The factory is built only from the supplied certificates, so the managers it yields
            // trust only those.
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();    // 返回信任管理器集
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure is logged and null is returned, so createSslConfig quietly falls back to
        // system trust.
        return null;
    }

    /**
     * 加载客户端证书
     */
    private static KeyManager[] loadKeyManagers(InputStream bks, String password) {
        // Both the key store stream and its password are required; if either is missing, no client
        // certificate is used.
        if (bks == null) return null;
        if (password == null) return null;
        try {
            // The "BKS" type must come from an installed security provider; if none supplies it,
            // getInstance throws and null is returned.
            final KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bks, password.toCharArray());    // 加载自己客户端证书流
            final KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm());
            // The same password both opens the store and recovers its keys. A key protected by
            // another password raises UnrecoverableKeyException, and null is returned.
            keyManagerFactory.init(clientKeyStore,password.toCharArray());    // 将KeyManagerFactory初始化
            return keyManagerFactory.getKeyManagers();    // 返回秘钥管理器集
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here reaches SSLContext.init as the key manager array.
        return null;
    }
}
