/* Stand-in for AdColony's AdColonyVideoAd: an interstitial video of a zone. */
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {
    public AdColonyVideoAd(String zoneId) {
        super(zoneId);
    }

    public AdColonyVideoAd withListener(AdColonyAdListener adListener) {
        this.listener = adListener;
        return this;
    }
}
