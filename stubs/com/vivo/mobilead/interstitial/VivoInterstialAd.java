/*
 * Stand-in, not vivo's SDK: load asks AdNetwork; showAd puts a loaded ad on screen (no view), where
 * its caller closes or clicks it through AdNetwork.shown().
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.AdNetwork;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstialAd {
    private final String posId;
    private final IAdListener listener;
    private boolean loaded;

    public VivoInterstialAd(Activity activity, String posId, IAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void load() {
        final Object answer = AdNetwork.take(posId);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (answer instanceof String) {
                    listener.onAdFailed(new VivoAdError((String) answer));
                } else {
                    loaded = true;
                    listener.onAdReady();
                }
            }
        });
    }

    public void showAd() {
        if (!loaded) return;
        loaded = false;
        AdNetwork.setShown(this);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }

    public void close() {
        AdNetwork.setShown(null);
        listener.onAdClosed();
    }

    public void click() {
        listener.onAdClick();
    }
}
