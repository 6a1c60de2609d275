/*
 * Writes a debug-level line to the Android log under the given tag.
 */
package com.callevex.util;

import android.util.Log;

public class DebugLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
