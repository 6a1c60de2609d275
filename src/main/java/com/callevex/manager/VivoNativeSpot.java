/*
 * Activity that asks for one vivo native ad as soon as it is created, then shows it or finishes
 * when nothing fits. onADLoaded prefers the first response of type 2, 5 or 6, shown with the icon
 * layout, and otherwise takes the first of type 1, shown with the poster layout. Both layouts fill
 * their views through AQuery, report exposure on the native ad layout, pass clicks back to the
 * response and finish on the close button. onNoAD finishes the activity.
 */
package com.callevex.manager;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.lew.game.ballparkour.vivo.R;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;

public class VivoNativeSpot extends Activity implements NativeAdListener {
    private static final String TAG = "Vivonat-my";
    private VivoNativeAd mVivoNativeAd;
    /**
     * The response being shown, assigned inside the selection loops in onADLoaded and read later
     * by the click listeners.
     */
    private NativeResponse adItem;
    /**
     * Looks up views by id in whichever layout is currently set and fills their text and images.
     */
    protected AQuery mAQuery;

    private ViewGroup vivo_view_ad_layout;
    private ViewGroup vivo_native_ad_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAQuery = new AQuery(this);
        // The content view is set only once a suitable response arrives, because the layout
        // depends on the response's type.
        loadAD();
    }


    public void loadAD() {
        // The native ad object is created once and reused if loadAD runs again, with this activity
        // as its listener.
        if (mVivoNativeAd == null) {
            mVivoNativeAd = new VivoNativeAd(this, MySDK.getIdModel(PChannel.TAG_VIVO).getNatid(), this);
        }
        mVivoNativeAd.loadAd();
    }

    static void log(String m) {
        Log.d(TAG, m);
    }

    private void showADIcon() {
        setContentView(R.layout.vivo_native);
        // The screen adaptation runs on the ad root view before the two ad groups are looked up.
        UIUtils.doLayoutScreenAdaptation(this, (ViewGroup) mAQuery.id(R.id.vivo_view_ad_layout).getView());
        vivo_view_ad_layout = (ViewGroup) findViewById(R.id.vivo_view_ad_layout);
        vivo_native_ad_layout = (ViewGroup) findViewById(R.id.vivo_native_ad_layout);

        mAQuery.id(R.id.img_close).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button finishes the activity whether or not an ad was bound.
                VivoNativeSpot.this.finish();
            }
        });
        // With no response, this ad area is never made visible here.
        if (adItem != null) {
            log("showAD:" + adItem.getAdType() + " " + adItem.getDesc());
            // AQuery's image(url, false, true) skips the memory cache and uses the file cache.
            mAQuery.id(R.id.img_logo).image(adItem.getIconUrl(), false, true);
            mAQuery.id(R.id.text_name).text(adItem.getTitle());
            mAQuery.id(R.id.text_desc).text(adItem.getDesc());

            mAQuery.id(R.id.img_adlogo).image(adItem.getAdLogo());

            // Exposure is reported against the native ad layout; in this icon layout only the
            // button below forwards clicks.
            adItem.onExposured(vivo_native_ad_layout);
            mAQuery.id(R.id.vivo_btn_click).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adItem.onClicked(v);
                }
            });
            vivo_view_ad_layout.setVisibility(View.VISIBLE);
        }
    }

    private void showADImg() {
        setContentView(R.layout.splash_native);
        UIUtils.doLayoutScreenAdaptation(this, (ViewGroup) mAQuery.id(R.id.vivo_view_ad_layout).getView());
        vivo_view_ad_layout = (ViewGroup) findViewById(R.id.vivo_view_ad_layout);
        vivo_native_ad_layout = (ViewGroup) findViewById(R.id.vivo_native_ad_layout);

        mAQuery.id(R.id.img_close).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VivoNativeSpot.this.finish();
            }
        });
        if (adItem != null) {
            log("showAD:" + adItem.getAdType() + " " + adItem.getDesc());
            mAQuery.id(R.id.img_logo).image(adItem.getIconUrl(), false, true);
            // Only this poster layout shows the response's large image.
            mAQuery.id(R.id.img_poster).image(adItem.getImgUrl(), false, true);
            mAQuery.id(R.id.text_name).text(adItem.getTitle());
            mAQuery.id(R.id.text_desc).text(adItem.getDesc());
            adItem.onExposured(vivo_native_ad_layout);
            mAQuery.id(R.id.img_adlogo).image(adItem.getAdLogo());
            // Here the whole native ad layout forwards clicks, not just a button.
            mAQuery.id(R.id.vivo_native_ad_layout).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adItem.onClicked(v);
                }
            });
            vivo_view_ad_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onADLoaded(List<NativeResponse> nativeResponses) {
        // A null or empty list finishes and returns before the final log line.
        if (nativeResponses == null || nativeResponses.size() <= 0) {
            log("NOADReturn");
            finish();
            return;
        } else {
            boolean isShow = false;
            // Types [1, 5] show the type 5 item with the icon layout; types [1, 3] find nothing
            // here and the second loop shows the type 1 item as a poster.
            for (NativeResponse nativeResponse : nativeResponses) {
                adItem = nativeResponse;
                if (adItem.getAdType() == 2 || adItem.getAdType() == 5 || adItem.getAdType() == 6) {
                    showADIcon();
                    isShow = true;
                    break;
                }
            }
            // If neither search matches, nothing is shown, the activity finishes and adItem is
            // left at the list's last element.
            if (!isShow) {
                for (NativeResponse nativeResponse : nativeResponses) {
                    adItem = nativeResponse;
                    if (adItem.getAdType() == 1) {
                        showADImg();
                        isShow = true;
                        break;
                    }
                }
                if (!isShow) {
                    finish();
                }
            }
        }
        // Reached for any non-empty list, even after finish was called.
        log("loaded:" + nativeResponses.size() + "  type:" + adItem.getAdType());
    }

    @Override
    public void onNoAD(AdError adError) {
        // No ad means nothing to show, so the activity closes at once.
        log("onNoAD:" + adError);
        finish();
    }
}
