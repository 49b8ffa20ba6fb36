package com.tellato.android.ads.offerwall;

import android.app.Activity;
import android.view.View;

/**
 * An offer wall that opens when the given view is clicked.
 */
public interface OfferWall {
    /**
     * Nothing opens here; the wall opens on each later click of view.
     */
    void prepareOfferWall(Activity activity, View view);
}
