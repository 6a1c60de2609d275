package com.callevex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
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
        if (ads.length > 0) AdNetwork.fill(IDS.getNatid(), ads);
        VivoNativeSpot spot = Robolectric.buildActivity(VivoNativeSpot.class).setup().get();
        idle();
        return spot;
    }

    private NativeResponse ad(int type) throws Exception {
        return new NativeResponse(type, "Title", "Desc", image("/img.png"), image("/img.png"),
                Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void iconAdShowsVivoNativeAndReportsItsClick() throws Exception {
        NativeResponse ad = ad(6);
        VivoNativeSpot spot = start(ad);

        assertEquals("Title", ((TextView) spot.findViewById(R.id.text_name)).getText().toString());
        assertEquals("Desc", ((TextView) spot.findViewById(R.id.text_desc)).getText().toString());
        assertNotNull(((ImageView) spot.findViewById(R.id.img_adlogo)).getDrawable());
        ImageView icon = spot.findViewById(R.id.img_logo);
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
        NativeResponse ad = ad(1);
        VivoNativeSpot spot = start(ad(4), ad);

        ImageView poster = spot.findViewById(R.id.img_poster);
        await(() -> poster.getDrawable() != null);
        assertNotNull(poster.getDrawable());
        spot.findViewById(R.id.vivo_native_ad_layout).performClick();
        assertEquals(1, ad.getClicks());
        assertFalse(spot.isFinishing());
    }

    @Test
    public void noAdFinishes() {
        assertTrue(start().isFinishing());
    }
}
