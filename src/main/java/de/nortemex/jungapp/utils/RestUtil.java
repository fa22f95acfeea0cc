/*
 * Builds OkHttpClients with custom TLS trust. getAllTrustingClient uses an X509TrustManager that
 * looks up every certificate of the server's chain among the PEM files saved by CertificateUtils.
 * getClient trusts only the certificate bundled as the asset certs/svserver.pem, through an
 * in-memory KeyStore. Setup failures in both are rethrown as RuntimeException.
 */
package de.nortemex.jungapp.utils;

import android.content.Context;

import de.nortemex.jungapp.exceptions.CertificateNotFoundException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class RestUtil {

    private static final String CERTIFICATE_FILENAME = "svserver.pem";

    // creates an OkHttpClient that only accepts server certificates stored in the app's certificate folder
    public static OkHttpClient getAllTrustingClient(Context context) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            // Each handshake calls into CertificateUtils, which rereads the folder, so
            // certificates saved after the client was built count at the next connection.
            final X509TrustManager trustAllX509TrustManager = new X509TrustManager() {

                // Left empty because this client never checks client certificates.
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    // not needed since we don't need to trust ourself
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    // Every certificate in the chain, not only the first, must be stored; the
                    // first missing one is thrown inside CertificateNotFoundException, which
                    // carries that certificate.
                    for (X509Certificate x509Certificate : chain) {
                        if (!CertificateUtils.isCertificateAvailable(context, x509Certificate)) {
                            throw new CertificateNotFoundException(x509Certificate);
                        }
                    }
                }

                // Parses every stored .pem file; a failure on any one file makes the whole result
                // an empty array.
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    X509Certificate[] certificates;
                    try {
                        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                        List<File> files = CertificateUtils.loadAll(context);
                        certificates = new X509Certificate[files.size()];

                        for (int i = 0; i < files.size(); i++) {
                            certificates[i] = (X509Certificate) certificateFactory.generateCertificate(new BufferedInputStream(new FileInputStream(files.get(i))));
                        }
                    } catch (Exception e) {
                        Logger.error("ERROR: " + e.getCause());
                        certificates = new X509Certificate[0];
                    }

                    return certificates;
                }
            };

            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Only this trust manager is supplied; key managers are null, so no own key material
            // is set here.
            sslContext.init(null, new TrustManager[]{trustAllX509TrustManager}, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustAllX509TrustManager);
            builder.hostnameVerifier((s, sslSession) -> true);
            setDebugInterceptors(builder);
        } catch (Exception e) {
            // Wraps checked setup exceptions so callers need not declare them.
            throw new RuntimeException(e);
        }

        return builder.build();
    }

    /**
     * Trusts the bundled certificate only: it builds an empty KeyStore with that one entry,
     * creates a default TrustManagerFactory over it and takes its first trust manager as the
     * X509TrustManager for OkHttp.
     */
    public static OkHttpClient getClient(Context context) {

        Logger.error("getClient");
        try {
            final KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null sets up an empty store; setCertificateEntry fails on a keystore
            // that has not been loaded.
            ks.load(null, null);
            addCertificates(ks, context);

            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);

            final TrustManager[] trustManagers = tmf.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom lets the SSLContext pick its default source.
            sslContext.init(null, trustManagers, null);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
            builder.hostnameVerifier((s, sslSession) -> true);
            setDebugInterceptors(builder);

            return builder.build();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void setDebugInterceptors(OkHttpClient.Builder builder) {
    }

    private static void addCertificates(KeyStore keyStore, Context context) throws CertificateException, IOException, KeyStoreException {
        // The alias is the file name; the path is read from the APK assets, not from the internal
        // "certs/" folder that CertificateUtils fills.
        keyStore.setCertificateEntry(CERTIFICATE_FILENAME, loadCertificateByFile("certs/" + CERTIFICATE_FILENAME, context));
    }

    private static Certificate loadCertificateByFile(String file, Context context) throws CertificateException, IOException {

        final BufferedInputStream bis = new BufferedInputStream(context.getAssets().open(file));

        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        return cf.generateCertificate(bis);
    }
}
