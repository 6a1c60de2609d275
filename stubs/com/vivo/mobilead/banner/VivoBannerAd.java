/*
 * Stand-in, not vivo's SDK: a banner asks AdNetwork once, when it is made; a filled banner is a
 * text view. It does not refresh and draws no close button.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.AdNetwork;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    private final TextView adView;
    private boolean destroyed;

    public VivoBannerAd(Activity activity, final String posId, final IAdListener listener) {
        adView = new TextView(activity);
        final Object answer = AdNetwork.take(posId);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (answer instanceof String) {
                    listener.onAdFailed(new VivoAdError((String) answer));
                } else {
                    adView.setText("vivo banner " + posId);
                    listener.onAdReady();
                    listener.onAdShow();
                }
            }
        });
    }

    public void setRefresh(int seconds) {
    }

    public void setShowClose(boolean showClose) {
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        destroyed = true;
        if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
    }
}
