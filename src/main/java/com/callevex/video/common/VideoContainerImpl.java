package com.callevex.video.common;

import android.app.Activity;

/**
 * A reward video ad: load it for an activity, show it, and take it away.
 */
public abstract class VideoContainerImpl {
    public abstract void loadVideoAD(Activity activity, VideoADListener adListener);

    public abstract void show();

    public abstract void destroy();
}
