/*
 * Checks the pretend video, a reward flow that shows a splash ad from the award position. The
 * reward depends on how long the ad stayed up and on whether it was clicked. show() queues the
 * fill, loads through VivoPretendVideoContainer, advances the clock by the given time and returns
 * the ad on screen. Each outcome is added to outcomes as reward or none, in call order.
 */
package com.callevex.video.vivo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.callevex.AdTestSupport;
import com.callevex.video.common.VideoADListener;
import com.vivo.mobilead.manager.AdNetwork;
import com.vivo.mobilead.splash.VivoSplashAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PretendVideoTest extends AdTestSupport {
    private final List<String> outcomes = new ArrayList<>();
    private final VideoADListener listener = new VideoADListener() {
        @Override
        public void onReward() {
            outcomes.add("reward");
        }

        @Override
        public void onNoReward() {
            outcomes.add("none");
        }
    };

    /** Shows the reward splash and gives it after it stayed up for the given time. */
    private VivoSplashAd show(long millis) {
        AdNetwork.fill(IDS.getAwardid());
        new VivoPretendVideoContainer().loadVideoAD(activity, listener);
        idle();
        // Advances the clock so that the display time is counted before the caller dismisses the
        // ad.
        idleFor(millis);
        return AdNetwork.shown();
    }

    @Test
    public void splashUpForThreeSecondsRewards() {
        grant();
        VivoSplashAd ad = show(3000);
        assertEquals("点击广告可获取奖励", ShadowToast.getTextOfLatestToast());
        ad.dismiss();
        assertEquals(Arrays.asList("reward"), outcomes);
        // Dismissal also removes the splash view from its parent.
        assertNull(ad.getSplashView().getParent());
    }

    @Test
    public void soonerDismissalGivesNoRewardUnlessClicked() {
        grant();
        // 2 s on screen is expected to give none, while a click rewards even after no time on
        // screen.
        show(2000).dismiss();
        show(0).click();
        // The third load has no fill queued, so it gets NO_FILL and reports none.
        new VivoPretendVideoContainer().loadVideoAD(activity, listener);
        idle();
        assertEquals(Arrays.asList("none", "reward", "none"), outcomes);
    }

    @Test
    public void missingPermissionAsksForBothAndLoadsNothing() {
        // Only phone state is granted; storage is missing, so nothing is shown and both
        // permissions are requested.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertNull(show(3000));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(outcomes.isEmpty());
    }
}
