/*
 * Tests the VivoNativeSpot activity; the start helper queues native ads on the natid position,
 * launches the activity and idles. A type 6 ad fills the name, description, logo and icon,
 * registers its layout as exposed and counts a click. A type 1 ad loads its poster and counts a
 * click without finishing the activity. Having no ad finishes the activity.
 */
package com.callevex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.AdTestSupport;
import com.lew.game.ballparkour.vivo.R;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.AdNetwork;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NativeSpotActivityTest extends AdTestSupport {

    private VivoNativeSpot start(NativeResponse... ads) {
        // With no ads nothing is filled, and the noAdFinishes case relies on that.
        if (ads.length > 0) AdNetwork.fill(IDS.getNatid(), ads);
        VivoNativeSpot spot = Robolectric.buildActivity(VivoNativeSpot.class).setup().get();
        idle();
        return spot;
    }

    @Test
    public void iconAdShowsVivoNativeAndReportsItsClick() throws Exception {
        NativeResponse ad = ad(6, image("/img.png"));
        VivoNativeSpot spot = start(ad);

        assertEquals("Title 6", ((TextView) spot.findViewById(R.id.text_name)).getText().toString());
        assertEquals("Desc 6", ((TextView) spot.findViewById(R.id.text_desc)).getText().toString());
        assertNotNull(((ImageView) spot.findViewById(R.id.img_adlogo)).getDrawable());
        ImageView icon = spot.findViewById(R.id.img_logo);
        // The icon downloads from the local image server on another thread, so the looper is idled
        // until it arrives.
        await(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());
        assertTrue(ad.getExposedView() == spot.findViewById(R.id.vivo_native_ad_layout));

        spot.findViewById(2131361894).performClick();
        assertEquals(1, ad.getClicks());
        spot.findViewById(R.id.img_close).performClick();
        assertTrue(spot.isFinishing());
    }

    @Test
    public void posterAdShowsSplashNative() throws Exception {
        NativeResponse ad = ad(1, image("/img.png"));
        // The click is counted on the second ad, the type 1 one, not on the type 4 ad queued ahead
        // of it.
        VivoNativeSpot spot = start(ad(4, image("/img.png")), ad);

        ImageView poster = spot.findViewById(R.id.img_poster);
        await(() -> poster.getDrawable() != null);
        assertNotNull(poster.getDrawable());
        spot.findViewById(R.id.vivo_native_ad_layout).performClick();
        assertEquals(1, ad.getClicks());
        // Clicking the ad layout leaves the activity open, unlike the close button.
        assertFalse(spot.isFinishing());
    }

    @Test
    public void noAdFinishes() {
        assertTrue(start().isFinishing());
    }
}
