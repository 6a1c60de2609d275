package com.callevex.splash;

import android.graphics.Bitmap;

/**
 * A loaded image becomes the dialog's ad image; none tells the dialog's listener error().
 */
public class LoadCallback {
    private final SplashDialog dialog;

    public LoadCallback(SplashDialog dialog) {
        this.dialog = dialog;
    }

    public void onLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            if (dialog.listener != null) dialog.listener.error();
            return;
        }
        dialog.adBitmap = bitmap;
        dialog.hasLoaded = true;
    }
}
