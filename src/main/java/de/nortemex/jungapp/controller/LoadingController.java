/*
 * Acts as the WebView client. It reports finished pages to its callback, opens
 * technical-documentation PDF links in a full-screen viewer, and shows an error dialog and asks
 * for a reload on timeouts or failed host lookups. It decides SSL errors against a trust store.
 * The constructor builds that store from the first certificate returned by
 * CertificateUtils.loadAll. onReceivedSslError then checks the server's certificate against it and
 * lets the page continue only when a trust manager accepts it. The trust manager factory is the
 * state these two steps share.
 */
package de.nortemex.jungapp.controller;

import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.support.v4.app.FragmentManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.nortemex.jungapp.JungApplication;
import de.nortemex.jungapp.dialogs.LoadingErrorDialog;
import de.nortemex.jungapp.ui.FullscreenPdfActivity;
import de.nortemex.jungapp.utils.CertificateUtils;
import de.nortemex.jungapp.utils.Logger;
import de.nortemex.jungapp.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.inject.Inject;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * This class controls the loading of the webview. If some SSL errors occur, it will validate them
 * or display an errorscreen (e.g. if the internet-connection is not available).
 */
public class LoadingController extends WebViewClient {

    private final LoadingErrorDialog.Callback loadingErrorDialogCallback;
    private final LoadingControllerCallback loadingControllerCallback;
    /**
     * Stays null when no custom certificate was loaded; onReceivedSslError then cancels every SSL
     * error.
     */
    private TrustManagerFactory tmf = null;
    private final Context context;
    private final FragmentManager fragmentManager;
    @Inject
    protected ToastUtils toastUtils;

    public LoadingController(JungApplication context, FragmentManager fragmentManager,
                             LoadingErrorDialog.Callback loadingErrorDialogCallback,
                             LoadingControllerCallback loadingControllerCallback) {
        // Injection runs first, so toastUtils is set before the rest of the constructor runs.
        context.getDefaultApplicationComponent().inject(this);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.loadingErrorDialogCallback = loadingErrorDialogCallback;
        this.loadingControllerCallback = loadingControllerCallback;
        // A failure while building the store is only printed and the controller is still created;
        // SSL errors then end in cancel, because getting trust managers from a missing or
        // uninitialised factory throws.
        try {
            initTrustStore();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Called after the default handling, once per finished page.
        loadingControllerCallback.loadingFinished();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("SV-Home/technical_documentation") && url.contains(".pdf")) {
            FullscreenPdfActivity.startActivity(view.getContext(), url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.error("onReceivedLoadError: " + description + " (" + errorCode + "): " + failingUrl);
        // Only timeouts and failed host lookups show the dialog and trigger a reload; all other
        // errors are just logged.
        if (ERROR_TIMEOUT == errorCode || ERROR_HOST_LOOKUP == errorCode) {
            showLoadingErrorDialog();
            loadingControllerCallback.reload();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        SslCertificate cert = error.getCertificate();
        boolean authenticationWasSuccessful = false;
        try {
            // SslCertificate does not expose the X509Certificate publicly, so it is read via reflection
            Field f = cert.getClass().getDeclaredField("mX509Certificate");
            f.setAccessible(true);
            X509Certificate x509Certificate = (X509Certificate) f.get(cert);

            // Only the server's own certificate is checked, as a chain of one, so no intermediate
            // certificates take part in the check.
            X509Certificate[] certChain = {x509Certificate};
            // The first X509 trust manager that accepts the chain ends the loop; a rejection from
            // one only moves on to the next.
            for (TrustManager trustManager : tmf.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    X509TrustManager x509TrustManager = (X509TrustManager) trustManager;
                    try {
                        x509TrustManager.checkServerTrusted(certChain, "generic");
                        authenticationWasSuccessful = true;
                        break;
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e1) {
        }
        // Every path that did not reach a successful check ends in cancel, which aborts the load.
        // This includes a failed reflection lookup or a missing factory.
        if (authenticationWasSuccessful) {
            handler.proceed();
        } else {
            handler.cancel();
        }
    }

    /**
     * Initializes a trust store with the first custom certificate, if there is one.
     *
     * @throws CertificateException     if a certificate cannot be loaded
     * @throws IOException              if an I/O error occurs
     * @throws KeyStoreException        if the key store cannot be created or filled
     * @throws NoSuchAlgorithmException if a required algorithm is not available
     */
    public void initTrustStore() throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException {
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty in-memory store, which must happen before entries can
        // be set.
        trustStore.load(null, null);

        X509Certificate[] certChain = loadCertificates();
        // Any certificates after the first are ignored; with none, tmf is never created.
        if (certChain.length > 0) {
            trustStore.setCertificateEntry("ca", certChain[0]);
            tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);
        }
    }

    /**
     * Parses every file from CertificateUtils.loadAll as an X.509 certificate, keeping list order.
     * Any failure, such as one unreadable file, discards them all and returns an empty array, as
     * an empty list does.
     */
    private X509Certificate[] loadCertificates() {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            List<File> customCrtList = CertificateUtils.loadAll(context);
            X509Certificate customCerts[] = new X509Certificate[customCrtList.size()];
            if (customCrtList.size() > 0) {
                int count = 0;
                for (File file : customCrtList) {
                    InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
                    X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);
                    customCerts[count] = certificate;
                    count++;
                }
                return customCerts;
            }
        } catch (Exception e) {
            // Only the exception's cause is logged, and that may be null.
            Logger.error("ERROR: " + e.getCause());
        }
        return new X509Certificate[]{};
    }

    /**
     * Shows a new LoadingErrorDialog on each call, wired to the callback given at construction.
     */
    private void showLoadingErrorDialog() {
        LoadingErrorDialog loadingErrorDialog = new LoadingErrorDialog();
        loadingErrorDialog.setCallback(loadingErrorDialogCallback);
        try {
            // show throws IllegalStateException once the fragment manager has saved its state; the
            // dialog is then skipped and only a stack trace printed.
            loadingErrorDialog.show(fragmentManager, loadingErrorDialog.getClass().getSimpleName());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * reload is requested after timeout or host-lookup errors, loadingFinished after every
     * finished page.
     */
    public interface LoadingControllerCallback {
        void reload();

        void loadingFinished();
    }
}
