package com.callevex.manager;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.nativead.common.utils.ScreenUtils;

/**
 * The ad layouts give their sizes in px for a screen whose short side is 720 px.
 */
public class UIUtils {
    private static final float DESIGN_SHORT_SIDE = 720f;

    /**
     * Scales the pixel sizes, margins, paddings and text sizes of layout and all it holds to this
     * screen. Sizes such as match_parent and wrap_content stay.
     */
    public static void doLayoutScreenAdaptation(Activity activity, ViewGroup layout) {
        scale(layout, Math.min(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity)) / DESIGN_SHORT_SIDE);
    }

    private static void scale(View view, float s) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = Math.round(lp.width * s);
            if (lp.height > 0) lp.height = Math.round(lp.height * s);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(Math.round(mlp.leftMargin * s), Math.round(mlp.topMargin * s),
                        Math.round(mlp.rightMargin * s), Math.round(mlp.bottomMargin * s));
            }
        }
        view.setPadding(Math.round(view.getPaddingLeft() * s), Math.round(view.getPaddingTop() * s),
                Math.round(view.getPaddingRight() * s), Math.round(view.getPaddingBottom() * s));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * s);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), s);
            }
        }
    }
}
