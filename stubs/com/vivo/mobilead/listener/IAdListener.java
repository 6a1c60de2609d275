/* Stand-in, not vivo's SDK: the listener of banner and interstitial ads. */
package com.vivo.mobilead.listener;

import com.vivo.mobilead.model.VivoAdError;

public interface IAdListener {
    void onAdShow();

    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdClosed();

    void onAdClick();
}
