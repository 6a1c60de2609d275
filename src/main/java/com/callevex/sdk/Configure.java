package com.callevex.sdk;

import android.content.Context;

import com.callevex.entry.SpotAdInfo;
import com.callevex.nativead.common.utils.ScreenUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The ad config. Its values ship in config.json beside this class; a config.json in the app's
 * files folder (an updated config) takes the shipped one's place.
 */
public class Configure {
    static final String FILE = "config.json";

    public static boolean isOpen(Context context, String key) {
        return params(context).optBoolean(key);
    }

    /** The value as text, "" when absent. */
    public static String getConfigParams(Context context, String key) {
        return params(context).optString(key);
    }

    /** The value as a number, 0 when absent. */
    public static int getInt(Context context, String key) {
        return params(context).optInt(key);
    }

    /** The screen's width in px. */
    public static float getSwidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    /** The screen's height in px. */
    public static float getSheight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    /** The self-promotion image ads. */
    public static List<SpotAdInfo> getSpotAds_simage(Context context) {
        List<SpotAdInfo> ads = new ArrayList<SpotAdInfo>();
        JSONArray list = params(context).optJSONArray("spotAds_simage");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject ad = list.optJSONObject(i);
            ads.add(new SpotAdInfo(ad.optString("id"), ad.optString("image"), ad.optString("link")));
        }
        return ads;
    }

    private static JSONObject params(Context context) {
        File updated = new File(context.getFilesDir(), FILE);
        try {
            return read(updated.exists() ? new FileInputStream(updated) : Configure.class.getResourceAsStream(FILE));
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + updated, e);
        }
    }

    static JSONObject read(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8");
        try {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        } catch (JSONException e) {
            throw new IllegalStateException("bad settings", e);
        } finally {
            scanner.close();
        }
    }
}
