/*
 * Sends info and error messages to the Android log, all under one fixed tag.
 */
package valrarix._engine30;

import android.util.Log;

public final class Logger {
    private static final String TAG = "engine30";

    private Logger() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
