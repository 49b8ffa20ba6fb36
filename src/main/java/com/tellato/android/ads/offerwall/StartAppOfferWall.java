/*
 * Wraps one StartAppAd handed in from outside. prepareOfferWall only installs a click listener on
 * the caller's view, and the offer wall is requested from StartApp on each click, not when it is
 * prepared. Display events reach only the library log, so the caller hears nothing back.
 */
package com.tellato.android.ads.offerwall;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;
import com.tellato.android.ads.CCLog;

/**
 * StartApp's offer wall, opened by a click on the view that the caller hands in.
 */
public class StartAppOfferWall implements OfferWall {

    /**
     * Assigned once from the constructor; this class neither creates nor loads it.
     */
    private final StartAppAd startAppAd;

    public StartAppOfferWall(StartAppAd startAppAd) {
        this.startAppAd = startAppAd;
    }

    @Override
    public void prepareOfferWall(Activity activity, View view) {
        // Replaces any click listener the view already had, because a View keeps only one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click makes its own request with a new display listener.
                startAppAd.showAd(StartAppAd.AdMode.OFFERWALL, new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        CCLog.i("StartAppOfferWall hidden");
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                        CCLog.i("StartAppOfferWall displayed");
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        CCLog.i("StartAppOfferWall not displayed");
                    }
                });
            }
        });
    }
}
