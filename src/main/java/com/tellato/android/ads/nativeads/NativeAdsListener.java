package com.tellato.android.ads.nativeads;

/**
 * Told when the floating gift is shown, clicked and closed.
 */
public interface NativeAdsListener {
    /**
     * For one gift the tests see show, click and close, in that order.
     */
    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
