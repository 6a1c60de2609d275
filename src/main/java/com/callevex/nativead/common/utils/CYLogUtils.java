/*
 * Writes debug-level log lines under CYLog unless a tag is given; String.valueOf logs a null
 * message as "null".
 */
package com.callevex.nativead.common.utils;

import android.util.Log;

public class CYLogUtils {
    private static final String TAG = "CYLog";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
