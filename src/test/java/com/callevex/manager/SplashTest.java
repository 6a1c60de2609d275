/*
 * Checks the splash path started from the game. showSplash on VivoSdk starts a VivoSplash
 * activity, which the test builds from the recorded intent and runs through its lifecycle. With
 * the splash position filled and permissions granted, the splash ad shown through AdNetwork
 * carries a title text, and dismissing it finishes the activity; while paused, the finish waits
 * for resume. With no ad the activity finishes at once. Without permissions it requests two, and
 * on any denial it shows a toast, opens the app's settings page and finishes.
 */
package com.callevex.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.callevex.AdTestSupport;
import com.vivo.mobilead.manager.AdNetwork;
import com.vivo.mobilead.splash.VivoSplashAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends AdTestSupport {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ActivityController<VivoSplash> startFromGame() {
        VivoSdk.getInstance().init(activity);
        VivoSdk.getInstance().showSplash(container);
        // showSplash is expected to start an activity rather than draw into the container, so the
        // test rebuilds that activity from the recorded intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ActivityController<VivoSplash> splash = Robolectric.buildActivity(VivoSplash.class, started).setup();
        // Lets the posted splash callbacks run, so AdNetwork.shown() is set when the caller reads
        // it.
        idle();
        return splash;
    }

    @Test
    public void grantedSplashShowsTitledAdAndDismissalFinishes() {
        grant();
        AdNetwork.fill(IDS.getSpsid());
        VivoSplash splash = startFromGame().get();
        VivoSplashAd ad = AdNetwork.shown();
        // The splash view's text is expected to start with the line Game.
        assertTrue(ad.getSplashView().getText().toString().startsWith("Game\n"));

        ad.dismiss();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void dismissalWhilePausedFinishesOnResume() {
        grant();
        AdNetwork.fill(IDS.getSpsid());
        ActivityController<VivoSplash> splash = startFromGame().pause();
        AdNetwork.<VivoSplashAd>shown().dismiss();
        // A dismissal while paused must not finish the activity yet; the finish waits for
        // onResume.
        assertFalse(splash.get().isFinishing());

        splash.resume();
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void noAdFinishes() {
        grant();
        // With nothing queued, the splash request gets NO_FILL and the activity finishes.
        assertTrue(startFromGame().get().isFinishing());
    }

    @Test
    public void permissionsAreAskedAndADenialOpensSettings() {
        AdNetwork.fill(IDS.getSpsid());
        VivoSplash splash = startFromGame().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Answers the permission request with code 1024; with both granted, the queued splash ad
        // shows once the looper runs.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(AdNetwork.shown() instanceof VivoSplashAd);

        splash = startFromGame().get();
        // One denial out of two is enough to take the settings path.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app through a package: data URI.
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
    }
}
