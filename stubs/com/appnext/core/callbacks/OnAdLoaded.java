/* Stand-in for AppNext's OnAdLoaded: told that an ad has loaded. */
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded();
}
