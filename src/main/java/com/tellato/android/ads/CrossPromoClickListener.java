package com.tellato.android.ads;

import com.tellato.android.ads.domain.CrossPromoAd;

/**
 * Told which cross-promo ad was clicked.
 */
public interface CrossPromoClickListener {
    /**
     * The listener gets the ad itself, so getLink is at hand.
     */
    void onClick(CrossPromoAd crossPromoAd);
}
