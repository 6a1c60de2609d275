/*
 * Checks SplashDialog, which loads a promotion from the spotAds_simage config list of id, image
 * URL and link. load() writes a one-item list, starts loadAd and waits until the dialog reports
 * hasLoaded or its error callback runs. A load counts the item under its id in PrefsCounter, even
 * when its image then fails. A loaded ad shows its bitmap with a close view and a third image, and
 * a click opens the link and dismisses the dialog. An empty list or a failed image reports an
 * error instead.
 */
package com.callevex.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callevex.AdTestSupport;
import com.callevex.util.PrefsCounter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

public class SplashDialogTest extends AdTestSupport {
    private int errors;

    private SplashDialog load(String imagePath) throws Exception {
        config("spotAds_simage", new JSONArray().put(new JSONObject()
                .put("id", "ad7").put("image", image(imagePath)).put("link", "https://example.com/game")));
        SplashDialog dialog = new SplashDialog(activity);
        int before = errors;
        dialog.loadAd(activity, () -> errors++);
        // Waits for either outcome, so a failing load ends the wait too; errors > before tells a
        // new error apart from earlier ones.
        await(() -> dialog.hasLoaded || errors > before);
        return dialog;
    }

    @Test
    public void loadedAdShowsAndItsClickOpensTheLink() throws Exception {
        SplashDialog dialog = load("/img.png");
        assertEquals(1, PrefsCounter.getCount(activity, "ad7"));
        dialog.showAd();
        assertTrue(dialog.isShowing());
        assertSame(dialog.adBitmap, ((BitmapDrawable) dialog.adImage.getDrawable()).getBitmap());
        assertNotNull(dialog.closeView.getDrawable());
        // The third child of the image's parent is expected to hold a drawable as well.
        assertNotNull(((ImageView) ((ViewGroup) dialog.adImage.getParent()).getChildAt(2)).getDrawable());

        dialog.adImage.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/game", opened.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void closeViewDismissesOnANarrowScreen() throws Exception {
        SplashDialog dialog = load("/img.png");
        dialog.showAd();
        dialog.closeView.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyListOrAMissingImageCallsError() throws Exception {
        config("spotAds_simage", new JSONArray());
        new SplashDialog(activity).loadAd(activity, () -> errors++);
        // An empty list reports the error synchronously, without a wait, and counts nothing.
        assertEquals(1, errors);

        load("/missing.png");
        assertEquals(2, errors);
        // The id was still counted, even though its image failed.
        assertEquals(1, PrefsCounter.getCount(activity, "ad7"));
    }
}
