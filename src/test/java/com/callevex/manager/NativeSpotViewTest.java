package com.callevex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.AdTestSupport;
import com.callevex.sdk.MySDK;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.AdNetwork;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NativeSpotViewTest extends AdTestSupport {
    private static final String CLICK_TIP = "安装app,体验后可获得奖励!";
    private static final String SHOW_TIP = "点击安装app可获得奖励!";

    @Before
    public void init() {
        // Runs before each test, so VivoNatSdk.getInstance() is set up with this test's activity
        // before showSpot uses it.
        VivoNatSdk.getInstance().init(activity);
    }

    private VivoNativeSpotView showSpot(NativeResponse... ads) {
        // Queues one answer for the native position, and the next request gets all these ads as
        // its list; with no ads it gets an empty list, not the NO_FILL code.
        AdNetwork.fill(IDS.getNatid(), ads);
        VivoNatSdk.getInstance().showSpot(container);
        // AdNetwork delivers listener calls by posting them to the main looper, so the view is
        // read only after idle().
        idle();
        return (VivoNativeSpotView) container.getChildAt(0);
    }

    private static String text(View view, String id) {
        return ((TextView) find(view, id)).getText().toString();
    }

    private static View find(View view, String id) {
        // Resolves the view id from its resource name in the app's own package.
        return view.findViewById(view.getResources().getIdentifier(id, "id", view.getContext().getPackageName()));
    }

    @Test
    public void iconAdShowsBoundReportsExposureAndCloses() throws Exception {
        NativeResponse ad = ad(5, image("/img.png"));
        // The list holds a type-1 ad first and the type-5 ad second; the checks below expect the
        // type-5 ad to be bound.
        VivoNativeSpotView view = showSpot(ad(1, image("/img.png")), ad);

        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, view.getLayoutParams().width);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, view.getLayoutParams().height);
        assertEquals("Title 5", text(view, "text_name"));
        assertEquals("Desc 5", text(view, "text_desc"));
        assertEquals(View.VISIBLE, find(view, "vivo_view_ad_layout").getVisibility());
        int shortSide = Math.min(view.getLayoutParams().width, view.getLayoutParams().height);
        // The ad layout is expected to be 600/720 of the shorter screen side, rounded: a 720 px
        // short side gives 600, a 480 px one gives 400.
        assertEquals(Math.round(600 * shortSide / 720f), find(view, "vivo_view_ad_layout").getLayoutParams().width);
        assertSame(find(view, "vivo_native_ad_layout"), ad.getExposedView());
        assertNotNull(((ImageView) find(view, "app_ad_logo")).getDrawable());
        ImageView icon = (ImageView) find(view, "img_logo");
        // The icon loads asynchronously, so the test polls for a drawable instead of checking at
        // once.
        await(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());

        find(view, "vivo_btn_click").performClick();
        // One button click counts once on the ad and also sends one vivo_native_click analytics
        // event.
        assertEquals(1, ad.getClicks());
        assertEquals(1, events("vivo_native_click"));

        find(view, "vivo_img_close").performClick();
        // Closing is expected to empty the spot view rather than remove it from the container.
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void typeOneAdGetsTheImageLayout() throws Exception {
        NativeResponse ad = ad(1, image("/img.png"));
        // Type 1 is expected to win over type 3 here, and its layout carries a poster image; a
        // click on the whole ad layout also counts.
        VivoNativeSpotView view = showSpot(ad(3, image("/img.png")), ad);

        assertNotNull(find(view, "img_poster"));
        assertEquals("Title 1", text(view, "text_name"));
        find(view, "vivo_native_ad_layout").performClick();
        assertEquals(1, ad.getClicks());
    }

    @Test
    public void tipsShowWhileTheDayCountIsBelowTipnum() throws Exception {
        config("clicktip", true);
        config("showtip", true);
        // With tipnum 1, a tip toast shows only while the day's count is below 1: the first click
        // toasts and the second does not, yet both clicks still count and still send
        // vivo_native_clicktip.
        config("tipnum", 1);
        NativeResponse ad = ad(2, image("/img.png"));
        VivoNativeSpotView view = showSpot(ad);
        assertEquals(SHOW_TIP, ShadowToast.getTextOfLatestToast());
        assertEquals(1, events("vivo_native_showtip"));

        find(view, "vivo_btn_click").performClick();
        assertEquals(CLICK_TIP, ShadowToast.getTextOfLatestToast());
        find(view, "vivo_native_ad_layout").performClick();
        // Two toasts in all: the show tip and the first click tip.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(2, ad.getClicks());
        assertEquals(2, events("vivo_native_clicktip"));
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The day's click count is stored under clicktip followed by the date as yyyyMMdd.
        assertEquals(2, MySDK.getSDK().get(activity, "clicktip" + day));

        showSpot(ad(2, image("/img.png")));
        // A second spot on the same day shows no show tip, so the toast count stays at 2.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void noAdOrAnEmptyListShowsTheInterstitial() {
        VivoSdk.getInstance().init(activity);
        // Queues two interstitial fills, one for each loadSpot call below, so both fallbacks have
        // a loaded interstitial to show.
        AdNetwork.fill(IDS.getSpoid());
        AdNetwork.fill(IDS.getSpoid());
        VivoSdk.getInstance().loadSpot();
        idle();

        // With an empty native list, the spot view stays empty and the loaded interstitial goes on
        // screen instead.
        VivoNativeSpotView view = showSpot();
        assertEquals(0, view.getChildCount());
        assertNotNull(AdNetwork.shown());

        AdNetwork.setShown(null);
        VivoSdk.getInstance().loadSpot();
        idle();
        // No native answer is queued this time, so the request gets NO_FILL; that failure also
        // falls back to the interstitial.
        VivoNatSdk.getInstance().showSpot(container);
        idle();
        assertNotNull(AdNetwork.shown());
    }
}
