/* Stand-in for Facebook Audience Network's banner AdView: an empty view that reports its loads. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Loader.load(this, placementId, adListener, () -> {});
    }

    public void destroy() {
        adListener = null;
    }
}
