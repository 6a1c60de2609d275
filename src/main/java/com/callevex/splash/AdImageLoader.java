package com.callevex.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.callevex.nativead.common.utils.ImageCallable;
import com.callevex.nativead.common.utils.ScreenUtils;
import com.callevex.util.DebugLog;

/**
 * Downloads an ad image, at most the screen's size, off the main thread, and hands it to the
 * callback on the main thread: null when it could not be had.
 */
public class AdImageLoader {

    public void load(Context context, String url, final LoadCallback callback) {
        final ImageCallable download = new ImageCallable(url, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = download.call();
                } catch (Exception e) {
                    DebugLog.log("AdImageLoader", "load failed: " + e);
                }
                final Bitmap loaded = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(loaded);
                    }
                });
            }
        }).start();
    }
}
