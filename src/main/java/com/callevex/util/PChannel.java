package com.callevex.util;

/**
 * Channel names, as the ad ids settings key them.
 */
public class PChannel {
    public static final String TAG_VIVO = "vivo";
}
