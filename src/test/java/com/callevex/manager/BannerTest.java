/*
 * Tests the banner on both VivoSdk and VivoNatSdk. The helper fills the banner position, shows the
 * banner in the test container, idles the main looper and checks that the banner sits
 * bottom-centre with the network's text. The tests then check the analytics events, and that
 * closeBanner or onDestory removes the banner. The isAdCount config value decides whether events
 * are logged.
 */
package com.callevex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callevex.AdTestSupport;
import com.umeng.analytics.game.UMGameAgent;
import com.vivo.mobilead.manager.AdNetwork;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class BannerTest extends AdTestSupport {
    /**
     * Events logged, in order, for a banner that loads and shows.
     */
    private static final List<String> SHOWN = Arrays.asList("vivo_ad_banner_start", "vivo_ad_banner_ready", "vivo_ad_banner_finish");

    private View showBanner(ISdk sdk) {
        sdk.init(activity);
        AdNetwork.fill(IDS.getBid());
        sdk.showBanner(container);
        idle();
        ViewGroup bannerLayout = (ViewGroup) container.getChildAt(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) bannerLayout.getLayoutParams()).gravity);
        assertEquals("vivo banner vivo-banner-id", ((TextView) bannerLayout.getChildAt(0)).getText().toString());
        return bannerLayout.getChildAt(0);
    }

    @Test
    public void bannerShowsAtTheBottomAndCloses() {
        showBanner(VivoSdk.getInstance());
        assertEquals(SHOWN, UMGameAgent.events());

        VivoSdk.getInstance().closeBanner(container);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void natSdkBannerShowsAndGoesOnDestroy() {
        View banner = showBanner(VivoNatSdk.getInstance());
        assertEquals(SHOWN, UMGameAgent.events());

        VivoNatSdk.getInstance().onDestory();
        // Removal is checked through the banner's own parent, because onDestory takes no
        // container.
        assertNull(banner.getParent());
    }

    @Test
    public void eventsFollowIsAdCount() throws Exception {
        config("isAdCount", false);
        showBanner(VivoSdk.getInstance());
        assertTrue(UMGameAgent.events().isEmpty());

        // Turned back on before the second SDK runs. No new fill is made for this banner, and the
        // events show it failing.
        config("isAdCount", true);
        VivoNatSdk.getInstance().init(activity);
        VivoNatSdk.getInstance().showBanner(container);
        idle();
        assertEquals(Arrays.asList("vivo_ad_banner_start", "vivo_ad_banner_fail"), UMGameAgent.events());
    }
}
