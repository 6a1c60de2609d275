package com.callevex.manager;

/**
 * Shows the interstitial spot for views that have no ad of their own. The spot is VivoSdk's, so
 * the game has run VivoSdk's init and loadSpot before.
 */
public class SdkManager {
    private static SdkManager manager;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        if (manager == null) manager = new SdkManager();
        return manager;
    }

    public void showSpot() {
        VivoSdk.getInstance().showSpot(null);
    }
}
