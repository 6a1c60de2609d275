/*
 * Stand-in, not vivo's SDK: a splash ad asks AdNetwork when it is made; a filled one puts a text
 * view with its title and description over the activity and is on screen (AdNetwork.shown()),
 * where its caller dismisses or clicks it.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.manager.AdNetwork;

public class VivoSplashAd {
    private final SplashADListener listener;
    private final TextView splashView;
    private boolean removed;

    public VivoSplashAd(final Activity activity, String posId, final SplashADListener listener, SplashAdParams params) {
        this.listener = listener;
        splashView = new TextView(activity);
        splashView.setText(params.getTitle() + "\n" + params.getDesc());
        final Object answer = AdNetwork.take(posId);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (removed) return;
                if (answer instanceof String) {
                    listener.onNoAD(new AdError((String) answer, "no ad"));
                    return;
                }
                activity.addContentView(splashView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                AdNetwork.setShown(VivoSplashAd.this);
                listener.onADPresent();
            }
        });
    }

    public void removeSplashView() {
        removed = true;
        if (splashView.getParent() != null) ((ViewGroup) splashView.getParent()).removeView(splashView);
    }

    public TextView getSplashView() {
        return splashView;
    }

    public void dismiss() {
        AdNetwork.setShown(null);
        listener.onADDismissed();
    }

    public void click() {
        listener.onADClicked();
    }
}
