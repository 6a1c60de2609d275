/*
 * Thin wrapper that reads and writes ints through the MySDK singleton's private SharedPreferences;
 * an unset key reads as 0.
 */
package com.callevex.util;

import android.content.Context;

import com.callevex.sdk.MySDK;

/**
 * Counts kept across runs, in MySDK's store.
 */
public class PrefsCounter {
    public static int getCount(Context context, String key) {
        return MySDK.getSDK().get(context, key);
    }

    public static void setCount(Context context, String key, int count) {
        MySDK.getSDK().put(context, key, count);
    }
}
