/*
 * Resolves resource ids by name with Resources.getIdentifier. That call returns 0 when no resource
 * has that name and type, so callers must check for 0.
 */
package com.callevex.util;

import android.content.Context;

/**
 * Resource ids looked up by name in this app's package.
 */
public class Utils {
    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    /**
     * Looks up view ids, which use the "id" resource type.
     */
    public static int getfindId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    /**
     * Unlike the other methods, this one takes an id that is already resolved.
     */
    public static String getString(Context context, int id) {
        return context.getString(id);
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
