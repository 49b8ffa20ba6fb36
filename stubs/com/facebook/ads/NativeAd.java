/* Stand-in for Facebook Audience Network's NativeAd: loads as the other FB ads do. */
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Loader.load(this, placementId, adListener, () -> {});
    }
}
