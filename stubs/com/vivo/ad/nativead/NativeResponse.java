/*
 * Stand-in, not vivo's SDK: one native ad, its fields as its caller gives them; it keeps the view
 * its exposure was reported on and how often it was clicked.
 */
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.view.View;

public class NativeResponse {
    private final int adType;
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final String imgUrl;
    private final Bitmap adLogo;
    private View exposedView;
    private int clicks;

    public NativeResponse(int adType, String title, String desc, String iconUrl, String imgUrl, Bitmap adLogo) {
        this.adType = adType;
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgUrl = imgUrl;
        this.adLogo = adLogo;
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public void onExposured(View view) {
        exposedView = view;
    }

    public void onClicked(View view) {
        clicks++;
    }

    public View getExposedView() {
        return exposedView;
    }

    public int getClicks() {
        return clicks;
    }
}
