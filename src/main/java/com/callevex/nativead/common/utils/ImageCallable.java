package com.callevex.nativead.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Downloads an image and decodes it, shrunk to fit maxWidth x maxHeight. Gives null when the data
 * is no image; a failed download throws.
 */
public class ImageCallable implements Callable<Bitmap> {
    private final String url;
    private final int maxWidth;
    private final int maxHeight;

    public ImageCallable(String url, int maxWidth, int maxHeight) {
        this.url = url;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap call() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        Bitmap bitmap;
        InputStream in = connection.getInputStream();
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
            connection.disconnect();
        }
        if (bitmap == null) return null;
        float scale = Math.min(maxWidth * 1f / bitmap.getWidth(), maxHeight * 1f / bitmap.getHeight());
        return scale < 1 ? BitmapUtils.scaleBitmap(bitmap, scale) : bitmap;
    }
}
