/** Stand-in for the SafeDK logger (not served by any registry): writes to logcat under the tag "SafeDK". */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
