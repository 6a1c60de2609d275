/*
 * Checks interstitial spot loading, showing and retrying through VivoSdk, with answers queued in
 * AdNetwork and analytics events counted by name. A ready spot shows at once and, after it closes,
 * the next one is loaded but not shown. A spot that was not ready shows once a later load
 * succeeds. Retries after a failure depend on the error code and on the config value codes. After
 * each change to codes, the test shows a banner and waits 3001 ms before checking. Close failures
 * retry only once, and retries stop after sMaxLaod failures.
 */
package com.callevex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.callevex.AdTestSupport;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.manager.AdNetwork;

import org.junit.Before;
import org.junit.Test;

public class SpotTest extends AdTestSupport {
    private final VivoSdk sdk = VivoSdk.getInstance();

    @Before
    public void init() {
        sdk.init(activity);
    }

    @Test
    public void readySpotShowsAndClosingPreloadsTheNext() {
        AdNetwork.fill(IDS.getSpoid());
        sdk.loadSpot();
        idle();
        sdk.showSpot(container);
        idle();
        assertEquals(1, events("vivo_ad_spot_finish"));

        AdNetwork.fill(IDS.getSpoid());
        // The fill is queued before closing, so the reload that the close triggers finds an ad and
        // a second vivo_ad_spot_ready is counted.
        AdNetwork.<VivoInterstialAd>shown().close();
        idle();
        // close() clears the ad on screen; the reload only loads and does not show.
        assertNull(AdNetwork.shown());
        assertEquals(2, events("vivo_ad_spot_ready"));

        sdk.showSpot(container);
        idle();
        assertNotNull(AdNetwork.shown());
    }

    @Test
    public void spotNotReadyShowsOnceLoaded() {
        sdk.loadSpot();
        idle();
        // With nothing queued, the load gets NO_FILL and sends one fail event.
        assertEquals(1, events("vivo_ad_spot_fail"));

        AdNetwork.fill(IDS.getSpoid());
        // showSpot on a spot that is not ready loads again, and the filled answer is shown once it
        // arrives.
        sdk.showSpot(container);
        idle();
        assertNotNull(AdNetwork.shown());
    }

    /** Loads answered after the first, when the spot fails with code first and then has no fill. */
    private long retriesAfter(String code) {
        AdNetwork.fail(IDS.getSpoid(), code);
        long before = events("vivo_ad_spot_fail");
        sdk.loadSpot();
        idle();
        // Within the first 500 ms only the first failure may be counted, so any retry has to come
        // later than that.
        idleFor(500);
        long early = events("vivo_ad_spot_fail") - before;
        idleFor(10_000);
        assertEquals(1, early);
        // Subtracts the first failure, so the result is the number of retries that failed; in
        // these tests it is 0 or 1.
        return events("vivo_ad_spot_fail") - before - 1;
    }

    @Test
    public void onlyListedCodesRetrySecondLater() throws Exception {
        assertEquals(1, retriesAfter("1005"));
        assertEquals(0, retriesAfter("2000"));

        config("codes", "2000");
        sdk.showBanner(container);
        idleFor(3001);
        assertEquals(0, retriesAfter("2000"));
        assertEquals(1, retriesAfter("1013"));

        config("codes", "2000,2001");
        sdk.showBanner(container);
        idleFor(3001);
        assertEquals(1, retriesAfter("2001"));
        assertEquals(0, retriesAfter("1003"));
    }

    @Test
    public void failuresWithin800msRetryOnce() {
        AdNetwork.fail(IDS.getSpoid(), "1005");
        AdNetwork.fail(IDS.getSpoid(), "1005");
        sdk.loadSpot();
        sdk.showSpot(container);
        idleFor(10_000);
        // Two queued 1005 failures, both within 800 ms; the test expects one retry in total rather
        // than one for each, so three fail events.
        assertEquals(2 + 1, events("vivo_ad_spot_fail"));
    }

    @Test
    public void retriesStopOnceFailuresPassSMaxLaod() throws Exception {
        config("sMaxLaod", 2);
        sdk.loadSpot();
        idle();
        for (int i = 0; i < 10; i++) AdNetwork.fail(IDS.getSpoid(), "1005");
        sdk.showSpot(container);
        idleFor(20_000);
        // One NO_FILL from the first loadSpot; with sMaxLaod 2, three more failures are counted
        // and then retries stop, even though ten were queued.
        assertEquals(1 + 3, events("vivo_ad_spot_fail"));
    }
}
