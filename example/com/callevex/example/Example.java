/*
 * Builds a Robolectric activity whose content is one FrameLayout used as the ad container. It then
 * queues the network's answers for the vivo banner and spot positions and drives VivoSdk through
 * init, showBanner, loadSpot and showSpot. Finally it prints the banner text, whether a spot was
 * shown, and the analytics events.
 */
package com.callevex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callevex.entry.AdIdModel;
import com.callevex.manager.VivoSdk;
import com.callevex.sdk.MySDK;
import com.umeng.analytics.game.UMGameAgent;
import com.vivo.mobilead.manager.AdNetwork;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: a game screen shows a banner and an interstitial spot. Robolectric is the
 * Android host; JUnit only starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    public static void main(String[] args) {
        // Runs game under its RunWith runner, so Android is hosted even when started as a plain
        // Java program; the exit code is 0 only when every test passed.
        Result result = JUnitCore.runClasses(Example.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void game() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(game);
        game.setContentView(container);

        // What the ad network answers: a banner, then an interstitial.
        AdIdModel ids = MySDK.getIdModel("vivo");
        // Both answers are queued before any VivoSdk call asks the network.
        AdNetwork.fill(ids.getBid());
        AdNetwork.fill(ids.getSpoid());

        VivoSdk sdk = VivoSdk.getInstance();
        // init comes first, and loadSpot precedes showSpot.
        sdk.init(game);
        sdk.showBanner(container);
        sdk.loadSpot();
        sdk.showSpot(container);
        // Runs the work the calls left on the main looper before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup bannerLayout = (ViewGroup) container.getChildAt(0);
        // Either level may be missing, so each is checked and "none" is printed instead of
        // throwing.
        TextView banner = bannerLayout == null ? null : (TextView) bannerLayout.getChildAt(0);
        System.out.println("banner in the container: " + (banner == null ? "none" : "\"" + banner.getText() + "\""));
        System.out.println("spot shown: " + (AdNetwork.shown() != null));
        System.out.println("analytics events: " + UMGameAgent.events());
    }
}
