/*
 * Dialog that shows one randomly chosen image ad from the configured spot list. loadAd picks an
 * entry, increments its stored per-id count and starts loading its image with a callback bound to
 * this dialog; an empty list reports an error to the listener and closes. onCreate builds a
 * centred container holding the ad image, a close button at top right and a logo at bottom right,
 * each with its own click handling. showAd only calls show, so onCreate runs on the first show and
 * uses whatever adBitmap holds at that moment.
 */
package com.callevex.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callevex.entry.SpotAdInfo;
import com.callevex.sdk.Configure;
import com.callevex.sdk.MySDK;
import com.callevex.util.DebugLog;
import com.callevex.util.PrefsCounter;
import com.callevex.util.Utils;

import java.util.List;

public class SplashDialog extends Dialog {

    /**
     * Set by loadAd; null before the first successful pick.
     */
    SpotAdInfo currentAd;

    boolean hasLoaded = false;

    SpotListener listener = null;

    private ViewGroup container;

    Activity activity;
    ImageView adImage;
    /**
     * Read once in onCreate; if still null then, the image view gets no bitmap.
     */
    Bitmap adBitmap;
    ImageView closeView;

    public SplashDialog(Activity activity) {
        // The theme is looked up by the resource name "dialog_splash".
        super(activity, Utils.getStyleId(activity, "dialog_splash"));
        this.activity = activity;
    }

    private void requestNoTitle() {
        // Window features must be requested before content is added, which onCreate does right
        // after this.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void showAd() {
        show();
    }

    public void loadAd(Context context, SpotListener lis) {
        // The listener is stored before the empty check so the error callback can reach it.
        this.listener = lis;
        List<SpotAdInfo> listSpotAd = Configure.getSpotAds_simage(activity);
        DebugLog.log("", "=======================ssmy2======loadAD============" + listSpotAd.size());
        if (listSpotAd.size() < 1) {
            if (listener != null) listener.error();
            closeAd();
            return;
        }
        // The random value is used as an index into the list, so it must fall between 0 and size
        // minus 1.
        int position = MySDK.random(listSpotAd.size());
        currentAd = listSpotAd.get(position);

        // count how often this ad has been picked
        String key = currentAd.getId();
        // Counts are kept per ad id, so two entries sharing an id share one count.
        int count = PrefsCounter.getCount(activity, key);
        PrefsCounter.setCount(activity, key, count + 1);

        // The image load gets a callback that holds this dialog.
        new AdImageLoader().load(getContext(), currentAd.getImageUrl(), new LoadCallback(this));

    }

    public void closeAd() {
        DebugLog.log("", "=======================ssmy2======closeAd============");
        // Dismissing only while showing lets closeAd run before show without effect.
        if (this.isShowing()) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTitle();
        DisplayMetrics dm = new DisplayMetrics();
        // Screen metrics come from the activity's display and are used for the close icon scale.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        FrameLayout fl = new FrameLayout(getContext());
        // A full-size frame becomes the content root, and the ad container sits centred inside it.
        addContentView(fl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.container = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        //设置居中
        params.gravity = Gravity.CENTER;
        fl.addView(this.container, params);

        adImage = new ImageView(activity);
        adImage.setAdjustViewBounds(true);
        adImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The blue background shows wherever the image does not cover the view.
        adImage.setBackgroundColor(Color.BLUE);
        container.addView(adImage);
        adImage.setImageBitmap(adBitmap);
        adImage.setOnClickListener(new AdClickListener(this));

        closeView = new ImageView(activity);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.RIGHT | Gravity.TOP;
        container.addView(closeView, params2);
        closeView.setOnClickListener(new CloseClickListener(this));

        // The drawable is found by name; if no "gdt_bnclose" exists, decoding yields null and this
        // block is skipped.
        Bitmap bm = BitmapFactory.decodeResource(
                activity.getResources(), activity.getResources().getIdentifier("gdt_bnclose", "drawable", activity.getPackageName()));
        if (bm != null) {
            // A screen 1080 px wide gives a scale of about 3.09, and one 320 px wide about 0.91.
            float w = dm.widthPixels / 350f;
            Matrix matrix = new Matrix();// 图片缩放的比例
            matrix.postScale(w, w);
            Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            closeView.setImageResource(activity.getResources().getIdentifier("gdt_bnclose", "drawable", activity.getPackageName()));
        }

        ImageView gdtLogo = new ImageView(activity);
        // The logo is also looked up by name, and an id of 0 from a missing name leaves it empty.
        gdtLogo.setImageResource(activity.getResources().getIdentifier("gdt_logo", "drawable", activity.getPackageName()));
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params3.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        container.addView(gdtLogo, params3);

        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }

}
