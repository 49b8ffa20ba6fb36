/* Stand-in for AppNext's OnAdClosed: told that the ad on screen was closed. */
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
