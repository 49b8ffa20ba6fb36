package com.tellato.android.ads;

/**
 * Told when the end ad is done, or at once when none is shown, so the exit flow goes on.
 */
public interface EndAdListener {
    /**
     * Called once per loadInterstitialEnd call, whether an ad was shown or not.
     */
    void onClick();
}
