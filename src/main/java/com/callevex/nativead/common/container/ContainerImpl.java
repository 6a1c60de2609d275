package com.callevex.nativead.common.container;

import android.view.ViewGroup;

/**
 * Holds the one ad UI that a container shows over an activity.
 */
public abstract class ContainerImpl {
    protected ContainerUI containerUI;

    public abstract void destroy();

    /** Takes the UI's view off the activity and forgets the UI. */
    protected void removeContainer() {
        if (containerUI != null && containerUI.getView().getParent() != null) {
            ((ViewGroup) containerUI.getView().getParent()).removeView(containerUI.getView());
        }
        containerUI = null;
    }
}
