/*
 * Stand-in, not vivo's SDK: the ad network that the stand-in ad classes ask. It holds no ads of
 * its own; its caller (a test or the example) says what the next request of a position id gets.
 */
package com.vivo.mobilead.manager;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.nativead.NativeResponse;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public final class AdNetwork {
    /** The error code of a request that nothing was said for: no fill. */
    public static final String NO_FILL = "1000";

    private static final Map<String, Deque<Object>> ANSWERS = new HashMap<String, Deque<Object>>();
    private static Object shown;

    private AdNetwork() {
    }

    /** The next request of posId gets an ad; a native request gets these ads as its list. */
    public static void fill(String posId, NativeResponse... ads) {
        answers(posId).add(Arrays.asList(ads));
    }

    /** The next request of posId fails with this error code. */
    public static void fail(String posId, String code) {
        answers(posId).add(code);
    }

    /** Forgets the answers not yet taken and the ad on screen. */
    public static void clear() {
        ANSWERS.clear();
        shown = null;
    }

    /** The next answer for posId: a list of native ads when filled, else an error code. */
    public static Object take(String posId) {
        Object answer = answers(posId).poll();
        return answer == null ? NO_FILL : answer;
    }

    /** Delivers a listener call on the main thread, as the SDK does. */
    public static void post(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }

    /** The interstitial or splash ad that is on screen now, for its caller to close or click. */
    @SuppressWarnings("unchecked")
    public static <T> T shown() {
        return (T) shown;
    }

    public static void setShown(Object ad) {
        shown = ad;
    }

    private static Deque<Object> answers(String posId) {
        Deque<Object> answers = ANSWERS.get(posId);
        if (answers == null) {
            answers = new ArrayDeque<Object>();
            ANSWERS.put(posId, answers);
        }
        return answers;
    }
}
