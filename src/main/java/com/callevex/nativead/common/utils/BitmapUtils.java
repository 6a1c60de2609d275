package com.callevex.nativead.common.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {
    /** A copy of bitmap with both sides times scale. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
