package com.callevex.nativead.common.container;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows a native ad over an activity's content at a given y and scale.
 */
public abstract class ContainerNativeCustomImpl extends ContainerImpl {

    public abstract void loadNativeAD(Activity activity, float y, float scale, ADLoadListener adLoadListener);

    /** Adds the UI's view over the content, centred across, its top at y px, scaled from its top. */
    protected void addContainer(Activity activity, ContainerUI ui, float y, float scale) {
        View view = ui.getView();
        view.setPivotY(0);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setY(y);
        activity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }
}
