package com.callevex.manager;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * What a game calls on an ad channel. init comes first; the ViewGroup is the game's ad container.
 */
public interface ISdk {
    void init(Activity act);

    void showBanner(ViewGroup viewGroup);

    void closeBanner(ViewGroup viewGroup);

    void showSplash(ViewGroup viewGroup);

    void loadSpot();

    void showSpot(ViewGroup viewGroup);

    void onDestory();
}
