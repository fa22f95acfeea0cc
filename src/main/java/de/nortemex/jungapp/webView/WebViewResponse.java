package de.nortemex.jungapp.webView;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import de.nortemex.jungapp.MyChromeClient;
import de.nortemex.jungapp.controller.LoadingController;

/**
 * Builds the WebView that shows the server's pages.
 */
public class WebViewResponse {

    private final Activity activity;

    public WebViewResponse(Activity activity) {
        this.activity = activity;
    }

    /**
     * JavaScript stays on for the theme bridge and the svsLogin hand-over.
     */
    public WebView setupWebView(LoadingController loadingController) {
        WebView webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(loadingController);
        webView.setWebChromeClient(new MyChromeClient());
        return webView;
    }
}
