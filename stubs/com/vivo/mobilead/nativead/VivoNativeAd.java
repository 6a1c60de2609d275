/* Stand-in, not vivo's SDK: each loadAd asks AdNetwork for the list of native ads. */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.AdNetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers loadAd from AdNetwork, not vivo's servers: a String means onNoAD, anything else a list
 * for onADLoaded.
 */
public class VivoNativeAd {
    private final String posId;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public void loadAd() {
        final Object answer = AdNetwork.take(posId);
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (answer instanceof String) {
                    listener.onNoAD(new AdError((String) answer, "no ad"));
                } else {
                    listener.onADLoaded(new ArrayList<NativeResponse>((List<NativeResponse>) answer));
                }
            }
        });
    }
}
