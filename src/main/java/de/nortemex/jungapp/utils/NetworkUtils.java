/*
 * Checks the active network through ConnectivityManager: whether any network is connected, whether
 * it is Wi-Fi, and whether it is Ethernet. Each returns false when there is no active network
 * information, and a NullPointerException along the way is caught and also gives false.
 */
package de.nortemex.jungapp.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Looks only at the type of the active network, not its connected state; on a device using
     * mobile data it is false even if Wi-Fi is switched on.
     */
    public boolean isWifiConnected(Activity activity) {
        boolean isWifiAvailable = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null && cm.getActiveNetworkInfo() != null) {
                if (cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifiAvailable = true;
                }
            }
        } catch (NullPointerException e) {
            // no network
        }

        return isWifiAvailable;
    }

    /**
     * Unlike the type checks, this requires isConnected; a null manager throws
     * NullPointerException here, which is caught as false.
     */
    public boolean isNetworkAvailable(Activity activity) {
        boolean isNetworkAvailable = false;

        try {
            ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

            if (activeNetwork != null && activeNetwork.isConnected()) {
                isNetworkAvailable = true;
            }
        } catch (NullPointerException e) {
            // no network
        }

        return isNetworkAvailable;
    }

    /**
     * Same as the Wi-Fi check but for TYPE_ETHERNET, so only the active network's type counts.
     */
    public boolean isEthernetConnected(Activity activity) {
        boolean isEthernetAvailable = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null && cm.getActiveNetworkInfo() != null) {
                if (cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_ETHERNET) {
                    isEthernetAvailable = true;
                }
            }
        } catch (NullPointerException e) {
            // no network
        }

        return isEthernetAvailable;
    }
}
