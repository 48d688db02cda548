/*
 * Builds a TLS socket factory that trusts only the CA certificate bundled in the app's assets.
 * getSocketFactory creates it on the first call and caches it in a static field.
 * createSocketFactory builds a new factory on every call, and returns null after logging any
 * failure.
 */
package com.cmcm.request;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import com.cmcm.base.storage.context.AppContextHolder;
import com.yy.sdk.util.SdkLog;

public class SslSocketFactoryProvider {

    public static final String TAG = SslSocketFactoryProvider.class.getSimpleName();

    private static SSLSocketFactory sslSocketFactory;

    private SslSocketFactoryProvider() {
    }

    /**
     * Synchronized so that concurrent first calls build only one factory. If creation returned
     * null, the field stays null and the next call tries again.
     */
    public static synchronized SSLSocketFactory getSocketFactory() {
        if (sslSocketFactory == null) {
            sslSocketFactory = createSocketFactory();
        }
        return sslSocketFactory;
    }

    public static SSLSocketFactory createSocketFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            // Load the CA certificate from the bundled asset file.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Reads the certificate through the application context held by AppContextHolder, so
            // that context must already be set.
            InputStream caInput = AppContextHolder.getContext().getAssets().open("cmcm.crt");

            Certificate ca = null;
            BufferedInputStream bis = new BufferedInputStream(caInput);

            try {
                ca = cf.generateCertificate(bis);
            } finally {
                bis.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty keystore. It must be loaded before
            // setCertificateEntry will accept the CA.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered. A null SecureRandom means
            // the default source is used.
            context.init(null, tmf.getTrustManagers(), null);

            socketFactory = context.getSocketFactory();
        } catch (Exception e) {
            // Any failure, such as a missing asset or a bad certificate, ends here, and the method
            // returns null.
            SdkLog.error(TAG, "createSocketFactory failed: " + e);
        }
        return socketFactory;
    }
}
