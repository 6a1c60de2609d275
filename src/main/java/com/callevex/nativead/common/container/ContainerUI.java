package com.callevex.nativead.common.container;

import android.view.View;

/**
 * The view of one native ad, built with its images.
 */
public abstract class ContainerUI {
    public abstract View getView();

    /** Stops the worker that downloads the ad's images. */
    public abstract void shutDownExecutor();
}
