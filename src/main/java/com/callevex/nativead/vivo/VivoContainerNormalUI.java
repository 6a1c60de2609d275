/*
 * Builds a native ad card from a VivoUIBean entirely in the constructor and hands it out through
 * getView. A single worker thread downloads the large image and, if that fails, the icon. It then
 * posts the result to the main looper, where the content ImageView is resized to fit; until then
 * the view keeps a placeholder size. The close button reports onClosed and the whole card reports
 * onClicked to the UIListener, each skipped when the listener is null. The owner releases the
 * worker through shutDownExecutor.
 */
package com.callevex.nativead.vivo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevex.nativead.common.container.ContainerUI;
import com.callevex.nativead.common.container.UIListener;
import com.callevex.nativead.common.utils.BitmapUtils;
import com.callevex.nativead.common.utils.CYLogUtils;
import com.callevex.nativead.common.utils.CloseImageView;
import com.callevex.nativead.common.utils.ImageCallable;
import com.callevex.nativead.common.utils.ScreenUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Card layout: description and close button on top, ad image in the middle, logo and title at the
 * bottom, with the whole card reporting clicks. The image downloads on a worker and is set once
 * it ends, so the constructor does not wait for it.
 */
public class VivoContainerNormalUI extends ContainerUI {

    private LinearLayout rootView;
    /**
     * One worker thread runs the single download task the constructor submits. shutDownExecutor
     * shuts it down and clears this field.
     */
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);

    public VivoContainerNormalUI(final Context context, final VivoUIBean uiBean, final UIListener uiListener) {
        rootView = new LinearLayout(context);
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // The left and right padding is subtracted below to get the inner width, so changing it
        // here also changes the widths of the top row and the loaded image.
        rootView.setPadding(ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 10),
                ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 10));

        // Every size below is derived from this width. Example: with a 1080 px screen and 20 dp
        // coming out as 60 px, the inner width is 1080 − 60 − 60 = 960.
        int widthScreen = ScreenUtils.getScreenWidth(context);
        // 根布局上半布局
        LinearLayout linearLayout_top = new LinearLayout(context);
        linearLayout_top.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout_top.setPadding(0, 0, 0, ScreenUtils.dp2px(context, 5));
        // The top row takes the card's inner width so the description and close button span the
        // card.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (widthScreen - rootView.getPaddingLeft() - rootView.getPaddingRight(), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout_top.setLayoutParams(layoutParams);
        // 广告描述
        TextView tv_desc = new TextView(context);
        tv_desc.setTextColor(0xff454545);
        tv_desc.setTextSize(16);
        tv_desc.setText(uiBean.getDesc());
        // Width 0 with weight 1 gives the description all the space left after the fixed-size
        // close button.
        LinearLayout.LayoutParams lp_tv_desc = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp_tv_desc.gravity = Gravity.CENTER_VERTICAL;
        tv_desc.setLayoutParams(lp_tv_desc);
        linearLayout_top.addView(tv_desc);
        // 关闭按钮
        CloseImageView closeImageView = new CloseImageView(context, 0xffeeeeee, 4);
        closeImageView.setPadding(ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 10), 0, ScreenUtils.dp2px(context, 10));
        // Fixed 26 × 36 dp box. The padding set above leaves the icon about 16 dp wide and tall.
        LinearLayout.LayoutParams lp_close = new LinearLayout.LayoutParams
                (ScreenUtils.dp2px(context, 26), ScreenUtils.dp2px(context, 36));
        closeImageView.setLayoutParams(lp_close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiListener != null) {
                    uiListener.onClosed();
                }
            }
        });
        linearLayout_top.addView(closeImageView);
        rootView.addView(linearLayout_top);
        // 广告内容图片, 默认宽高比 5:3.6
        final ImageView iv_content = new ImageView(context);
        // Placeholder size is 80% of the screen width: a 1080 px screen gives 864 × 622, with
        // 622.08 truncated.
        iv_content.setLayoutParams(new LinearLayout.LayoutParams((int) (widthScreen * 0.8),
                (int) (widthScreen * 0.8 * 3.6 / 5)));
        // Final so the posted runnable can read it. A loaded image is laid out to this full inner
        // width, not to the placeholder's 80%.
        final int width_iv = widthScreen - rootView.getPaddingLeft() - rootView.getPaddingRight();
        // Views may only be changed on the UI thread, so the worker hands its result to this
        // main-looper handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The downloads run on the worker, so the calling thread does not wait for them. The
        // image is set on the main thread once they end.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ImageCallable imageCallable_iv = new ImageCallable(uiBean.getImgUrl(), 800, 800);
                Bitmap bitmap_iv = null;
                try {
                    // A failed download leaves the bitmap null, which falls through to the icon.
                    bitmap_iv = imageCallable_iv.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bitmap bitmap_icon = null;
                // The icon is fetched only when the main image failed, so at most one of image and
                // icon is non-null.
                if (bitmap_iv == null) {
                    CYLogUtils.log("vivoiconurl", uiBean.getIconUrl());
                    ImageCallable imageCallable_icon = new ImageCallable(uiBean.getIconUrl(), 800, 800);
                    try {
                        bitmap_icon = imageCallable_icon.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final Bitmap image = bitmap_iv;
                final Bitmap icon = bitmap_icon;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (image != null) {
                            // Keeps the image's aspect ratio at width_iv. A 1280 × 720 image at
                            // 960 gives 720 / 1280 × 960 = 540, so CENTER_CROP fills the box
                            // without cutting anything off.
                            LinearLayout.LayoutParams lp_iv = new LinearLayout.LayoutParams(width_iv,
                                    (int) (image.getHeight() * 1.0f / image.getWidth() * width_iv));
                            iv_content.setImageBitmap(image);
                            iv_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            iv_content.setLayoutParams(lp_iv);
                        } else if (icon != null) {
                            int heightBitmap = icon.getHeight();
                            // Height of a 16:9 box at width_iv, for example 540 when width_iv is
                            // 960.
                            int heightIV = (int) (width_iv * 720 * 1.0f / 1280);
                            // The factor brings the icon to the box height. For example, an icon
                            // 180 high against 540 gives 3.0, and one 1080 high gives 0.5.
                            Bitmap bitmap_icon = BitmapUtils.scaleBitmap(icon, heightIV * 1.0f / heightBitmap);
                            // The box height is the scaled icon's height-to-width ratio times that
                            // 16:9 height. A square icon has ratio 1, so at width 960 the box is
                            // 960 × 540, and CENTER_INSIDE shows the icon without cropping.
                            LinearLayout.LayoutParams lp_iv = new LinearLayout.LayoutParams(width_iv,
                                    (int) (bitmap_icon.getHeight() * 1.0f / bitmap_icon.getWidth() * width_iv * 720.0f * 1.0f / 1280.0f));
                            iv_content.setImageBitmap(bitmap_icon);
                            iv_content.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            iv_content.setLayoutParams(lp_iv);
                        }
                    }
                });
            }
        });
        // It keeps the 5:3.6 placeholder size until an image is set, and for good if neither loads.
        rootView.addView(iv_content);

        // 根布局下半部分
        LinearLayout linearLayout_bottom = new LinearLayout(context);
        linearLayout_bottom.setPadding(0, ScreenUtils.dp2px(context, 10), 0, 0);
        linearLayout_bottom.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams_bottom = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_bottom.gravity = Gravity.CENTER_VERTICAL;
        linearLayout_bottom.setLayoutParams(layoutParams_bottom);
        // logo图
        ImageView iv_logo = new ImageView(context);
        LinearLayout.LayoutParams lp_iv_logo = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iv_logo.setLayoutParams(lp_iv_logo);
        iv_logo.setPadding(0, 0, ScreenUtils.dp2px(context, 10), 0);
        iv_logo.setImageBitmap(uiBean.getLogo());
        linearLayout_bottom.addView(iv_logo);
        // 广告标题
        TextView tv_title = new TextView(context);
        tv_title.setTextColor(0xff454545);
        tv_title.setTextSize(14);
        // One line only, so a long title does not make the bottom row taller. Weight 1 gives it
        // the width left after the logo.
        tv_title.setMaxLines(1);
        tv_title.setText(uiBean.getTitle());
        tv_title.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        linearLayout_bottom.addView(tv_title);
        rootView.addView(linearLayout_bottom);
        // A tap anywhere on the card that a child does not take counts as an ad click. The close
        // button has its own listener and keeps its taps.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiListener != null) {
                    uiListener.onClicked(v);
                }
            }
        });
    }

    @Override
    public void shutDownExecutor() {
        // The null check makes a repeat call do nothing. shutdown() still lets an already
        // submitted download finish and post, so the ImageView may change after this call.
        if (fixedThreadPool != null) {
            fixedThreadPool.shutdown();
            fixedThreadPool = null;
        }
    }

    @Override
    public View getView() {
        return rootView;
    }
}
