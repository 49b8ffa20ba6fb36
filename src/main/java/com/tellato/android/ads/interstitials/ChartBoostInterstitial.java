/*
 * Adapts Chartboost's static API to ShowInterstital. The constructor installs a delegate whose
 * dismiss callback runs the stored listener. showWithAction stores that listener only after it
 * finds an ad cached at the location.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;

/**
 * Wraps Chartboost's "Home Screen" interstitial, which AdsWrapper.onStart caches. It is available
 * while Chartboost holds it cached; a pending action runs once, when the ad is dismissed.
 */
public class ChartBoostInterstitial implements ShowInterstital {

    /**
     * The availability check and both shows use this one location, so a check refers to the ad
     * that would be shown.
     */
    private static final String LOCATION = "Home Screen";

    /**
     * Holds at most one pending action between showWithAction and the dismissal; a later
     * showWithAction replaces it.
     */
    private ActionAdListener actionAdListener = null;

    public ChartBoostInterstitial() {
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didDismissInterstitial(String location) {
                CCLog.i("ChartBoostInterstitial dismissed: " + location);
                if (actionAdListener != null) {
                    // The field is cleared before the call. A listener that startAction sets
                    // through a new showWithAction is therefore kept, and a second dismissal finds
                    // nothing to run.
                    ActionAdListener pending = actionAdListener;
                    actionAdListener = null;
                    pending.startAction();
                }
            }
        });
        CCLog.i("ChartBoostInterstitial init");
    }

    @Override
    public boolean isAvailable() {
        boolean result = Chartboost.hasInterstitial(LOCATION);
        CCLog.i("ChartBoostInterstitial isAvailable: " + result);
        return result;
    }

    @Override
    public boolean show(Activity activity) {
        // Skips the availability check and reports true whether or not an ad was cached.
        Chartboost.showInterstitial(LOCATION);
        return true;
    }

    @Override
    public boolean showWithAction(Activity activity, ActionAdListener actionAdListener) {
        boolean result = false;
        // When nothing is cached, no listener is stored, and false leaves starting the action to
        // the caller.
        if (isAvailable()) {
            this.actionAdListener = actionAdListener;
            Chartboost.showInterstitial(LOCATION);
            result = true;
        }
        return result;
    }
}
