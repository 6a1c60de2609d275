/*
 * Callbacks for a native ad UI being closed or clicked.
 */
package com.callevex.nativead.common.container;

import android.view.View;

public interface UIListener {
    void onClosed();

    void onClicked(View view);
}
