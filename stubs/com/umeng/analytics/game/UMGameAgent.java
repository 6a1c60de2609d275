/* Stand-in, not Umeng's SDK: it keeps the events it gets, in order, and logs each. */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UMGameAgent {
    private static final List<String> EVENTS = new ArrayList<String>();

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
        Log.d("UMGameAgent", eventId);
    }

    /** The events sent so far, oldest first; its caller may clear it. */
    public static List<String> events() {
        return EVENTS;
    }
}
