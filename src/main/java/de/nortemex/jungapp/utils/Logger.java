package de.nortemex.jungapp.utils;

import android.util.Log;

/**
 * Writes the app's log lines under one tag.
 */
public class Logger {

    private static final String TAG = "JungApp";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
