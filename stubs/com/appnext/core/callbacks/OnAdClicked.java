/* Stand-in for AppNext's OnAdClicked: told that the ad on screen was clicked. */
package com.appnext.core.callbacks;

public interface OnAdClicked {
    void adClicked();
}
