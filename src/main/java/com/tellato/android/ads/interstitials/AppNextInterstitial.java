/*
 * Wraps one AppNext Interstitial for a single placement id. The constructor configures it,
 * registers this object as the load callback and starts a load; adLoaded then marks the ad
 * available. Each show path clears the flag before showing and triggers the next loadAd, either
 * straight away or when the ad ends. showEnd and showWithAction install close, click and error
 * callbacks for each show, and startActionWithClearListeners removes them, runs the caller's
 * action and reloads. Rewards always report as unavailable: availableAdrewards stays false and
 * showAdRewardWithAction returns false without calling its listener.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;
import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.ActionAdRewardListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.EndAdListener;

public class AppNextInterstitial implements ShowInterstital, ShowInterstitalEnd, ShowAdReward, OnAdLoaded {

    boolean available = false;
    boolean availableAdrewards = false;
    private String appNextPlacementId;
    Interstitial interstitialAd = null;

    public AppNextInterstitial(Context context, String appNextPlacementId) {
        this.appNextPlacementId = appNextPlacementId;
        CCLog.i("AppNextInterstitial: " + this.appNextPlacementId);
        InterstitialConfig interstitialConfig = new InterstitialConfig();

        // The back-button setting is applied twice; the later call, true, is the one in effect
        // when the Interstitial is built.
        interstitialConfig.setBackButtonCanClose(false);
        interstitialConfig.setAutoPlay(true);
        interstitialConfig.setMute(false);
        interstitialConfig.setCreativeType("managed");
        interstitialConfig.setBackButtonCanClose(true);
        CCLog.i("AppNextInterstitial config: " + interstitialConfig.toString());
        interstitialAd = new Interstitial(context, appNextPlacementId, interstitialConfig);
        CCLog.i("AppNextInterstitial created");
        // Registered before loadAd so the first load's completion reaches adLoaded.
        interstitialAd.setOnAdLoadedCallback(this);
        CCLog.i("AppNextInterstitial callback");
        interstitialAd.loadAd();
        CCLog.i("AppNextInterstitial loadad");
        CCLog.i("AppNextInterstitial init");
    }

    @Override
    public boolean isAvailable() {
        CCLog.i("AppNextInterstitial available:" + this.available);
        return this.available;
    }

    @Override
    public boolean isAvailableAdrewards() {
        return this.availableAdrewards;
    }

    @Override
    public void adLoaded() {
        // Each show clears the flag, and the load it starts sets it again.
        this.available = true;
        CCLog.i("AppNextInterstitial adLoaded:" + this.available);
    }

    @Override
    public boolean show(Activity activity) {
        CCLog.i("AppNextInterstitial show interstitial");
        boolean rez = false;
        if (available) {
            this.available = false;
            interstitialAd.showAd();
            // The next ad loads straight after showing, as in StartAppInterstitial.
            interstitialAd.loadAd();
            rez = true;
        }
        return rez;
    }

    @Override
    public boolean showEnd(Activity activity, final EndAdListener clickInterface) {
        boolean rez = false;
        if (available) {
            this.available = false;
            // The method reference adapts EndAdListener.onClick to the ActionAdListener taken by
            // the shared helper.
            interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    // Close, click and error all end the ad; the first clears the callbacks, so
                    // the listener runs once.
                    startActionWithClearListeners(clickInterface::onClick);
                }
            });
            interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
                @Override
                public void adClicked() {
                    startActionWithClearListeners(clickInterface::onClick);
                }
            });
            interstitialAd.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String s) {
                    startActionWithClearListeners(clickInterface::onClick);
                }
            });
            // No reload here; it comes from the helper once close, click or error fires.
            interstitialAd.showAd();
            rez = true;
        }
        return rez;
    }

    @Override
    public boolean showWithAction(Activity activity, final ActionAdListener actionAdListener) {
        CCLog.i("AppNextInterstitial showWithAction: " + this.available);
        boolean rez = false;
        if (available) {
            this.available = false;
            interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    CCLog.i("AppNextInterstitial onAdClosed");
                    startActionWithClearListeners(actionAdListener);
                }
            });
            // In this path a click only logs, so the caller's action waits for the close or an
            // error.
            interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
                @Override
                public void adClicked() {
                    CCLog.i("AppNextInterstitial adClicked");
                }
            });
            interstitialAd.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String s) {
                    CCLog.i("AppNextInterstitial adError");
                    startActionWithClearListeners(actionAdListener);
                }
            });
            interstitialAd.showAd();
            rez = true;
        } else {
            // When nothing is ready, another load is started so a later call may succeed; the
            // method still returns false.
            interstitialAd.loadAd();
        }
        return rez;
    }

    /**
     * Callbacks are removed before the action runs, so later events from the same ad cannot run it
     * again. The closing loadAd refills the ad, and adLoaded sets the flag once that load
     * completes.
     */
    private void startActionWithClearListeners(ActionAdListener actionAdListener) {
        interstitialAd.setOnAdErrorCallback(null);
        interstitialAd.setOnAdClosedCallback(null);
        interstitialAd.setOnAdClickedCallback(null);
        actionAdListener.startAction();
        interstitialAd.loadAd();
    }

    @Override
    public boolean showAdRewardWithAction(Activity activity, final ActionAdRewardListener actionAdRewardListener) {
        CCLog.i("AppNextInterstitial showAdRewardWithAction: "+this.availableAdrewards);
        // Always false, and the reward listener is never invoked.
        return false;
    }
}
