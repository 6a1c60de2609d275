package com.callevex.sdk;

import android.content.Context;

import com.callevex.entry.AdIdModel;

import org.json.JSONObject;

import java.util.Random;

/**
 * The ad ids of each channel (ids.json beside this class), numbers kept across runs, and a random
 * pick.
 */
public class MySDK {
    private static final String PREFS = "mysdk";
    private static final Random RANDOM = new Random();
    private static final MySDK SDK = new MySDK();
    private static JSONObject ids;

    public static AdIdModel getIdModel(String channel) {
        if (ids == null) ids = Configure.read(MySDK.class.getResourceAsStream("ids.json"));
        return new AdIdModel(ids.optJSONObject(channel));
    }

    public static MySDK getSDK() {
        return SDK;
    }

    /** A number from 0 to n - 1. */
    public static int random(int n) {
        return RANDOM.nextInt(n);
    }

    /** The number kept under key, 0 when none is. */
    public int get(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public void put(Context context, String key, int value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
