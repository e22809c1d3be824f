/*
 * Sets process-wide defaults for HttpsURLConnection: a hostname verifier that accepts every host,
 * and an SSL socket factory built on this trust manager, whose check methods return without
 * throwing. The defaults apply to connections created after allowAllSSL runs.
 */
package com.yn.yjt.util;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 绕过https证书校验
 */
public class HttpsTrustManager implements X509TrustManager {

    /**
     * Created on the first allowAllSSL call and reused on later calls.
     */
    private static TrustManager[] trustManagers;

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array: no accepted issuers are listed.
        return new X509Certificate[0];
    }

    /**
     * Must run before the connections it should affect are created. A setup failure is only
     * printed, which leaves the previous socket factory in place while the hostname verifier is
     * already replaced.
     */
    public static void allowAllSSL() {
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        });
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new HttpsTrustManager()};
        }
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
