/*
 * Immutable holder filled once by the constructor. The icon and main image come as URLs to load
 * later, while the logo is already a Bitmap.
 */
package com.callevex.nativead.vivo;

import android.graphics.Bitmap;

/**
 * What a native ad UI shows of one ad.
 */
public class VivoUIBean {
    private final String iconUrl;
    private final String title;
    private final String imgUrl;
    private final Bitmap logo;
    private final String desc;

    /**
     * Stores the values as given without checks, so any of them may be null.
     */
    public VivoUIBean(String iconUrl, String title, String imgUrl, Bitmap logo, String desc) {
        this.iconUrl = iconUrl;
        this.title = title;
        this.imgUrl = imgUrl;
        this.logo = logo;
        this.desc = desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public String getDesc() {
        return desc;
    }
}
