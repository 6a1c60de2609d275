/*
 * Callback a native ad container calls after its ad has loaded.
 */
package com.callevex.nativead.common.container;

public interface ADLoadListener {
    void onADLoadSuccess();
}
