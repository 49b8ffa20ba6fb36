/* Stand-in for Chartboost's ChartboostDelegate: what the app hears of its interstitials. */
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didCacheInterstitial(String location) {}

    public void didFailToLoadInterstitial(String location) {}

    public void didDisplayInterstitial(String location) {}

    public void didDismissInterstitial(String location) {}
}
