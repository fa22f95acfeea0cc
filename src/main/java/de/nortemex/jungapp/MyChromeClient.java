/*
 * Handles JavaScript alert() calls from a WebView by logging the message and confirming at once,
 * so no dialog appears.
 */
package de.nortemex.jungapp;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class MyChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        Log.d("LogTag", message);
        result.confirm();
        return true;
    }
}
