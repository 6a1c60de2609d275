/*
 * Implements the ISdk ad interface with the vivo ad SDK as a lazily created singleton, and
 * init(Activity) must run first because it stores the activity, ad ids and banner host layout that
 * every later call uses. showBanner re-reads its settings from Configure, destroys any earlier
 * banner, and attaches the new banner view at the bottom of the caller's ViewGroup inside a shared
 * RelativeLayout. closeBanner and onDestory tear that banner down. showSplash starts a separate
 * activity, and showSpot fills the given ViewGroup with a full-screen VivoNativeSpotView. Each ad
 * event is reported to the analytics agent while the "isAdCount" switch is on.
 */
package com.callevex.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.callevex.entry.AdIdModel;
import com.callevex.sdk.Configure;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.umeng.analytics.game.UMGameAgent;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

public class VivoNatSdk implements ISdk {
    private static VivoNatSdk vivo;
    private AdIdModel adIdModel;

    /**
     * When false, showAdCount sends nothing; the value is read from config again in init and at
     * the start of each showBanner.
     */
    boolean isAdCount = true;

    private Activity mAct;

    private VivoBannerAd bannerAd;
    /**
     * Created once in init and reused by every showBanner, so it is emptied before each reuse;
     * closeBanner before init fails with a NullPointerException here.
     */
    RelativeLayout bannerLayout;
    boolean close;

    /**
     * Count of banner failures since the last reset; showBanner sets it to 0, as do the ready,
     * close and click callbacks.
     */
    int bannerLoad = 0;
    int bannerMaxLoad = 0;

    long btimes = 0;
    long stimes = 0;
    long times = 0;

    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so that thread
     * must have one.
     */
    Handler handler = new Handler();


    private VivoInterstialAd interstitialAd;

    private VivoNatSdk() {
    }

    /**
     * Creates the instance on first use only; the instance still needs init before any ad call.
     */
    public static VivoNatSdk getInstance() {
        if (vivo == null) {
            vivo = new VivoNatSdk();
        }
        return vivo;
    }

    @Override
    public void init(Activity act) {
        // Every later call uses this activity for config reads, analytics and building views.
        mAct = act;
        adIdModel = MySDK.getIdModel(PChannel.TAG_VIVO);
        VivoAdManager.getInstance().init(act, adIdModel.getAppid());
        isAdCount = Configure.isOpen(mAct, "isAdCount");
        bannerLayout = new RelativeLayout(mAct);
        bannerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    void log(String m) {
        Log.d("Vivonat-my", m);
    }

    void showAdCount(String type, String event) {
        if (isAdCount) {
            // Event names take the form vivo_ad_<type>_<event>, for example vivo_ad_banner_ready.
            UMGameAgent.onEvent(mAct, String.format("vivo_ad_%s_%s", type, event));
        }
    }

    @Override
    public void showBanner(final ViewGroup viewGroup) {
        times = System.currentTimeMillis();
        isAdCount = Configure.isOpen(mAct, "isAdCount");
        // The comma-separated "codes" value replaces the default list only when it has at least
        // two entries, so "1005,1013" replaces it and "1005" alone keeps the default.
        String codesStr = Configure.getConfigParams(mAct, "codes");
        String[] configCodes = codesStr.split(",");
        if (configCodes.length > 1) codes = configCodes;

        showAdCount("banner", "start");
        // A configured value of 0 or less falls back to 5.
        int maxLoad = Configure.getInt(mAct, "bMaxLaod");
        if (maxLoad <= 0) maxLoad = 5;
        bannerMaxLoad = maxLoad;
        bannerLoad = 0;

        // This local shadows the field set in init and holds a freshly fetched id model.
        AdIdModel adIdModel = MySDK.getIdModel(PChannel.TAG_VIVO);

        // Destroying the previous banner first means repeated showBanner calls leave only one
        // banner object alive.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        bannerAd = new VivoBannerAd(mAct, adIdModel.getBid(), new IAdListener() {
            @Override
            public void onAdShow() {
                log("banner onAdShow");
                showAdCount("banner", "finish");
            }

            @Override
            public void onAdReady() {
                log("banner onAdReady");
                showAdCount("banner", "ready");
                // A successful load clears the failure count.
                bannerLoad = 0;
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                log("banner onAdFailed:" + vivoAdError + "  " + bannerLoad);
                showAdCount("banner", "fail");
                bannerLoad++;
                if (bannerLoad > bannerMaxLoad) {
                }
            }

            @Override
            public void onAdClosed() {
                showAdCount("banner", "close");
                log("banner onAdClose");
                bannerLoad = 0;
            }

            @Override
            public void onAdClick() {
                log("banner onAdClick");
                showAdCount("banner", "click");
                bannerLoad = 0;
            }
        });
        bannerAd.setRefresh(15);
        bannerAd.setShowClose(true);
        View banner = bannerAd.getAdView();
        log("show banner");
        // When getAdView returns null nothing is attached, and the caller's group keeps its
        // current children.
        if (banner != null) {
            bannerLayout.removeAllViews();
            // Clearing both groups lets the reused bannerLayout be added again when the same group
            // is passed, since a view can't be added while it still has a parent.
            viewGroup.removeAllViews();
            try {
                // These params assume a FrameLayout-like parent and pin the banner to the bottom
                // centre; an exception while adding is caught and the banner is simply not shown.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 0;
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                bannerLayout.addView(banner);
                viewGroup.addView(bannerLayout, params);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void closeBanner(ViewGroup viewGroup) {
        // With no banner present only the two groups are emptied.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        bannerLayout.removeAllViews();
        viewGroup.removeAllViews();
    }

    @Override
    public void showSplash(ViewGroup viewGroup) {
        // The passed group is not used; the splash runs in its own activity started from the
        // stored one.
        Intent it = new Intent(mAct, VivoSplash.class);
        mAct.startActivity(it);
    }

    @Override
    public void loadSpot() {
    }

    /**
     * Clears isLoadShow and asks the interstitial to load again; it does nothing while
     * interstitialAd is null.
     */
    Runnable spotRun = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd != null) {
                isLoadShow = false;
                interstitialAd.load();
                showAdCount("spot", "request");
                log("spot fail loadAD");
            }
        }
    };

    @Override
    public void showSpot(ViewGroup viewGroup) {
        times = System.currentTimeMillis();
        log("show spot_native");
        showAdCount("spot_native", "show");

        try {
            // Any earlier content is removed so the spot view is the group's only child;
            // exceptions from removal are ignored.
            if (viewGroup.getChildCount() > 0) viewGroup.removeAllViews();
        } catch (Exception ex) {
        }
        // The spot view is sized to the screen width and height from Configure, cast to int.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams((int) Configure.getSwidth(mAct), (int) Configure.getSheight(mAct));

        VivoNativeSpotView spotView = new VivoNativeSpotView(mAct, new VivoNativeSpotView.NativeCall() {
            @Override
            public void callback(int code) {
                // Only code 0 triggers SdkManager's showSpot; any other code is ignored here.
                if (code == 0)
                    SdkManager.getInstance().showSpot();
            }
        });

        viewGroup.addView(spotView, p);
    }

    boolean isReady = false;
    boolean isLoadShow = false;
    int countLoad = 0;
    int spotMaxLoad = 10;

    @Override
    public void onDestory() {
        // Destroys the banner and removes pending spotRun posts; the interstitial reference is
        // only set to null.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
            handler.removeCallbacks(spotRun);
        }

        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }


    /**
     * Default code list, replaced in showBanner when config supplies two or more codes.
     */
    String[] codes = new String[]{"1005", "1013", "1003"};

    /**
     * Clears the group at once, or 5000 ms later through a new Handler on the calling thread's
     * Looper.
     */
    private void removeAd(final ViewGroup splashLayout, boolean delay) {
        log("removeAd splashad isDelay:" + delay);
        if (!delay) {
            splashLayout.removeAllViews();
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashLayout.removeAllViews();
            }
        }, 5000);
    }
}
