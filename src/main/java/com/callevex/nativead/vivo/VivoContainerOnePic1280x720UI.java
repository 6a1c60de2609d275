/*
 * Builds a full-frame single-image native ad view in a FrameLayout, with the content image
 * underneath, a close button at the top right and the ad logo at the bottom right. As in the card
 * layout, one worker thread downloads the large image, falls back to the icon when that fails, and
 * posts the chosen bitmap to the main thread to fill the frame. The close button reports onClosed
 * and a tap on the frame reports onClicked to the UIListener, each skipped when it is null.
 * getView returns the frame, and shutDownExecutor stops the worker.
 */
package com.callevex.nativead.vivo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callevex.nativead.common.container.ContainerUI;
import com.callevex.nativead.common.container.UIListener;
import com.callevex.nativead.common.utils.CYLogUtils;
import com.callevex.nativead.common.utils.CloseImageView;
import com.callevex.nativead.common.utils.ImageCallable;
import com.callevex.nativead.common.utils.ScreenUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VivoContainerOnePic1280x720UI extends ContainerUI {

    private FrameLayout rootView;
    private ExecutorService fixedThreadPool;

    public VivoContainerOnePic1280x720UI(Context context, final VivoUIBean uiBean, final UIListener uiListener) {
        // Created before the single download task is submitted to it. shutDownExecutor clears it.
        fixedThreadPool = Executors.newFixedThreadPool(1);

        rootView = new FrameLayout(context);
        // Alpha 0x11 out of 0xff gives a faint black tint, which shows wherever no image covers
        // the frame.
        rootView.setBackgroundColor(0x11000000);

        final ImageView iv_content = new ImageView(context);
        final Handler handler = new Handler(Looper.getMainLooper());
        // The downloads run on the worker, so the calling thread does not wait for them. The
        // image is set on the main thread once they end.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // 先加载大图，失败时改用图标
                ImageCallable imageCallable_iv = new ImageCallable(uiBean.getImgUrl(), 800, 800);
                Bitmap bitmap_iv = null;
                try {
                    // A failure leaves null and switches to the icon.
                    bitmap_iv = imageCallable_iv.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bitmap bitmap_icon = null;
                if (bitmap_iv == null) {
                    CYLogUtils.log("vivoimgurl", uiBean.getImgUrl());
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
                        // Both branches fill the frame and differ only in scale type. CENTER_CROP
                        // crops the large image to cover the frame, while CENTER_INSIDE keeps the
                        // whole icon visible and never enlarges it beyond its own size.
                        if (image != null) {
                            FrameLayout.LayoutParams lp_iv = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            iv_content.setImageBitmap(image);
                            iv_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            iv_content.setLayoutParams(lp_iv);
                        } else if (icon != null) {// 显示小图片
                            FrameLayout.LayoutParams lp_iv = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            iv_content.setImageBitmap(icon);
                            iv_content.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            iv_content.setLayoutParams(lp_iv);
                        }
                    }
                });
            }
        });
        // Added before the downloads end. If both fail, only the background, close button and logo
        // are visible.
        rootView.addView(iv_content);

        // 关闭按钮
        CloseImageView closeImageView = new CloseImageView(context, 0xffffffff, 4);
        // White icon on the same faint tint as the frame. With 5 dp padding on each side of a 20
        // dp box, the drawn area is 10 dp square.
        closeImageView.setBackgroundColor(0x11000000);
        closeImageView.setPadding(ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 5),
                ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 5));
        FrameLayout.LayoutParams lp_close = new FrameLayout.LayoutParams(
                ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
        lp_close.gravity = Gravity.RIGHT | Gravity.TOP;
        closeImageView.setLayoutParams(lp_close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiListener != null) {
                    uiListener.onClosed();
                }
            }
        });
        // Added after the image, so the FrameLayout draws it on top of the image.
        rootView.addView(closeImageView);

        // logo图
        ImageView iv_logo = new ImageView(context);
        FrameLayout.LayoutParams lp_iv_logo = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_iv_logo.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        iv_logo.setLayoutParams(lp_iv_logo);
        // The logo view is added only when the bean has a logo, so otherwise the corner holds no
        // empty view.
        if (uiBean.getLogo() != null) {
            iv_logo.setImageBitmap(uiBean.getLogo());
            rootView.addView(iv_logo);
        }
        // Taps on the frame or the image report a click. The close button keeps its own taps.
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
        // A repeat call does nothing. A download already submitted still finishes and posts its
        // bitmap.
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
