/*
 * Wraps a Google Mobile Ads InterstitialAd. It starts loading an ad at construction and loads
 * again whenever the ad closes or a caller finds none loaded. A single listener, set once in the
 * constructor, serves every ad. showWithAction stores the caller's ActionAdListener in a field,
 * and the close or load-failure callback runs that action once and then clears it. Each request
 * registers the ids in TestDevices as test devices.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.TestDevices;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitial implements ShowInterstital {

    private InterstitialAd interstitialAd;
    /**
     * Pending action for the ad on screen; null means no caller is waiting. A second
     * showWithAction before close overwrites it, so only the latest action runs.
     */
    private ActionAdListener actionAdListener=null;

    public AdMobInterstitial(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                CCLog.i("Admob intersitial closed");
                // The reload starts before the action runs, so the next ad can load while the
                // caller carries on.
                loadAdMob();
                if(actionAdListener!=null){
                    actionAdListener.startAction();
                    actionAdListener=null;
                }
            }

            @Override
            public void onAdLoaded() {
                CCLog.i("Admob intersitial loaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                CCLog.i("Admob intersitial opened");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
                CCLog.i("Failed to load: " + message);
                // A failed load also releases any pending action, so a caller waiting on it still
                // proceeds.
                if(actionAdListener!=null){
                    actionAdListener.startAction();
                    actionAdListener=null;
                }

            }
        });
        loadAdMob();
    }

    /**
     * Unlisted codes fall through to the empty string, giving the log text "onAdFailedToLoad ()".
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }

    private void loadAdMob() {
        CCLog.i("Start loadin interstital...");
        // Create an ad request, registering the configured test devices.
        AdRequest.Builder builder = new AdRequest.Builder();
        for (String testDevice : TestDevices.TEST_DEVICES) {
            builder.addTestDevice(testDevice);
        }
        AdRequest adRequest = builder.build();

        // Start loading the ad in the background.
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean isAvailable() {
        // Polling has a side effect: whenever nothing is loaded, a new load request is sent.
        boolean rez = interstitialAd.isLoaded();
        CCLog.i("AdMobInterstitial isAvailable: " + rez);
        if(!rez){
            loadAdMob();
        }
        return rez;
    }

    @Override
    public boolean show(Activity activity) {
        // Does not check isLoaded and reports true regardless.
        interstitialAd.show();
        return true;
    }

    @Override
    public boolean showWithAction(Activity activity, ActionAdListener actionAdListener) {
        CCLog.i("Admob intersitial showWithAction");
        boolean result = false;
        if (isAvailable()) {
            // Stored before show() so the close callback can find it.
            this.actionAdListener=actionAdListener;
            interstitialAd.show();
            result = true;
        }
        return result;
    }
}
