/*
 * Stand-in for AdColony's AdColonyV4VCAd: a rewarded video of a zone. Once it has run, the V4VC
 * listeners are told a successful reward of one, named after the zone. No dialog is drawn.
 */
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {
    public AdColonyV4VCAd(String zoneId) {
        super(zoneId);
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener adListener) {
        this.listener = adListener;
        return this;
    }

    public AdColonyV4VCAd withConfirmationDialog(boolean show) {
        return this;
    }

    public AdColonyV4VCAd withResultsDialog(boolean show) {
        return this;
    }

    @Override
    void finished() {
        AdColony.reportReward(new AdColonyV4VCReward(true, 1, zoneId));
    }
}
