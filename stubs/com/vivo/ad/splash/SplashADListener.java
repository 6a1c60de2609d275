/* Stand-in, not vivo's SDK: the listener of a splash ad. */
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashADListener {
    void onADPresent();

    void onADDismissed();

    void onADClicked();

    void onNoAD(AdError error);
}
