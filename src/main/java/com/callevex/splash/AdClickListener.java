/*
 * Click handler for the splash dialog's ad view.
 */
package com.callevex.splash;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the shown ad's link and closes the dialog.
 */
public class AdClickListener extends CloseClickListener {

    public AdClickListener(SplashDialog dialog) {
        super(dialog);
    }

    @Override
    public void onClick(View v) {
        // Reads currentAd from the dialog, so an ad must be showing. The link opens before super
        // closes the dialog.
        dialog.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.currentAd.getLink())));
        super.onClick(v);
    }
}
