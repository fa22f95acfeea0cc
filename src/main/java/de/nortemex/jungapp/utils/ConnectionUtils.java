/*
 * Reads and writes the server address in the default SharedPreferences. "current_browser_url"
 * holds the configured URL and "resolved_ip" an address saved by other code, such as BonjourUtils.
 * getUrlOrResolvedIp chooses between them, and resolveForwardedUrl follows the configured address
 * on a worker thread and reports the final URL through a callback.
 */
package de.nortemex.jungapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ConnectionUtils {

    private SharedPreferences preferences;

    public ConnectionUtils(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getUrlOrResolvedIp() {
        // A missing key yields "", which does not end in ".local", so "" is returned.
        String url = preferences.getString("current_browser_url", "");

        // if we have a local url we need to return the resolved ip address instead of the local url
        if (url.toLowerCase().endsWith(".local")) {
            // A URL ending in ".local" returns the saved resolved address instead, or "" if none
            // has been saved yet.
            return preferences.getString("resolved_ip", "");
        } else {
            return url;
        }
    }

    public String getUrlForDisplay() {
        return preferences.getString("current_browser_url", "")
                .replace("http://", "")
                .replace("https://", "");
    }

    public void saveResolvedIp(String ip) {
        preferences.edit()
                .putString("resolved_ip", ip)
                .apply();
    }

    public void removeResolvedIp() {
        preferences.edit()
                .remove("resolved_ip")
                .apply();
    }

    /**
     * The callback runs on the new thread, not the main thread, so callers that update views must
     * switch threads. After getInputStream, getURL reflects any redirect the connection followed.
     * A malformed address throws MalformedURLException, an IOException, so it reaches onError.
     */
    public void resolveForwardedUrl(ResolveForwardedUrlCallback callback, String originalAddress) {
        new Thread(() -> {
            try {
                URL url = new URL(originalAddress);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                System.out.println("connected url: " + urlConnection.getURL());

                InputStream urlStream = urlConnection.getInputStream();
                System.out.println("connected url: " + urlConnection.getURL());
                callback.onResolved(urlConnection.getURL().toString());
                urlStream.close();
            } catch (IOException e) {
                callback.onError();
            }
        }).start();
    }

    /**
     * On a normal run, onResolved fires on success and onError on any IOException.
     */
    public interface ResolveForwardedUrlCallback {
        void onResolved(String forwardedUrl);

        void onError();
    }
}
