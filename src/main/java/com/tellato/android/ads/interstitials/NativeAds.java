package com.tellato.android.ads.interstitials;

import android.content.Context;
import android.widget.LinearLayout;

import com.tellato.android.ads.nativeads.NativeAdContainer;

import java.util.List;

/**
 * A network's native ads: what it has loaded, and how it lays them out in a container.
 */
public interface NativeAds {
    List<NativeAdContainer> getNativeAds();

    /**
     * Layout differs by network: StartApp fills a layoutAds row, FB does not.
     */
    void render(Context context, LinearLayout templateContainer);
}
