package com.callevex.nativead.common.container;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.callevex.nativead.common.utils.ScreenUtils;

/**
 * Shows a native ad in a 1280x720-shaped frame centred over an activity's content.
 */
public abstract class ContainerNativeCustomScaleFixedImpl extends ContainerImpl {

    public abstract void loadNativeADTemplet1280x720(Activity activity, float scale, ADLoadListener adLoadListener);

    /**
     * The frame is scale times the screen's width wide. The caller tells adLoadListener itself once
     * the view is added.
     */
    protected void addContainer(Activity activity, ContainerUI ui, float scale, ADLoadListener adLoadListener) {
        int width = (int) (ScreenUtils.getScreenWidth(activity) * scale);
        activity.addContentView(ui.getView(), new FrameLayout.LayoutParams(width, width * 720 / 1280, Gravity.CENTER));
    }
}
