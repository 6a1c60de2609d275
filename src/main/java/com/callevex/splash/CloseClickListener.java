/*
 * Click handler that closes the splash dialog's ad; AdClickListener extends it to open the link
 * first.
 */
package com.callevex.splash;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    protected final SplashDialog dialog;

    public CloseClickListener(SplashDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.closeAd();
    }
}
