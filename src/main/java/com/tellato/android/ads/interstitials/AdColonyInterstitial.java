/*
 * Wraps two AdColony zones, one for plain video interstitials and one for rewarded (V4VC) videos,
 * behind the app's interstitial, end-of-flow and reward interfaces. Both availability flags start
 * false and are set only by onAdColonyAdAvailabilityChange, which routes each SDK notice to the
 * matching flag by zone id. Each show path checks its flag, shows the held ad object, and then
 * replaces that object with a fresh one for the same zone, which also clears the flag. A second
 * show is therefore refused until the SDK reports the zone available again. Outcomes reach callers
 * through listeners attached to the ad just before show().
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.ActionAdRewardListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.EndAdListener;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;

public class AdColonyInterstitial implements ShowInterstital, ShowInterstitalEnd, AdColonyAdAvailabilityListener, AdColonyV4VCListener, ShowAdReward {

    /**
     * Package-private and written from the SDK callback as well as from the show paths; any
     * replacement of adColonyVideoAd resets it to false.
     */
    boolean available = false;
    boolean availableAdrewards = false;
    private final String adColonyZoneId;
    private final String adColonyAdrewardsZoneId;
    private AdColonyVideoAd adColonyVideoAd;
    private AdColonyV4VCAd adColonyRewardesVideoAd;

    /**
     * The refresh methods take the zone id as a parameter rather than reading the final fields,
     * which is why they can run before those fields are assigned.
     */
    public AdColonyInterstitial(String adColonyZoneId, String adColonyAdrewardsZoneId) {
        this.refreshInterstitial(adColonyZoneId);
        this.refreshAdrewards(adColonyAdrewardsZoneId);
        this.adColonyZoneId = adColonyZoneId;
        this.adColonyAdrewardsZoneId = adColonyAdrewardsZoneId;
        CCLog.i("AdColonyInterstitial init");
    }

    /**
     * Builds a new rewarded ad for the zone and clears the flag; only
     * onAdColonyAdAvailabilityChange can set it true again.
     */
    private void refreshAdrewards(String adColonyAdrewardsZoneId) {
        this.adColonyRewardesVideoAd = new AdColonyV4VCAd(adColonyAdrewardsZoneId);
        this.availableAdrewards = false;
    }

    private void refreshInterstitial(String adColonyZoneId) {
        this.adColonyVideoAd = new AdColonyVideoAd(adColonyZoneId);
        this.available = false;
    }

    @Override
    public boolean isAvailable() {
        CCLog.i("AdColonyInterstitial available:"+this.available);
        return this.available;
    }

    @Override
    public boolean isAvailableAdrewards() {
        return this.availableAdrewards;
    }

    @Override
    public boolean show(Activity activity) {
        CCLog.i("AdColonyInterstitial show interstitial");
        // Shows only when the zone is available, but the method returns true on both paths, so its
        // result does not say whether anything played.
        if(available){
            this.adColonyVideoAd.show();
            this.refreshInterstitial(this.adColonyZoneId);
        }
        return true;
    }

    @Override
    public boolean showEnd(Activity activity, final EndAdListener clickInterface) {
        boolean rez = false;
        if(available){
            // The flag is cleared before showing so a second call during playback is refused; the
            // ad object itself is replaced only in the finish callback.
            this.available=false;
            adColonyVideoAd.withListener(new AdColonyAdListener() {
                @Override
                public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
                    AdColony.onBackPressed();
                    clickInterface.onClick();
                    refreshInterstitial(adColonyZoneId);
                }

                @Override
                public void onAdColonyAdStarted(AdColonyAd ad) {

                }
            }).show();
            rez = true;
        }
        return rez;
    }

    @Override
    public boolean showWithAction(Activity activity, final ActionAdListener actionAdListener) {
        CCLog.i("AdColonyInterstitial showWithAction: "+this.available);
        boolean rez = false;
        if(available){
            // The listener is attached to the current ad object, which keeps receiving its
            // callbacks after the refresh below swaps the field to a new one.
            this.adColonyVideoAd.withListener(new AdColonyAdListener() {
                @Override
                public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
                    actionAdListener.startAction();
                }

                @Override
                public void onAdColonyAdStarted(AdColonyAd ad) {

                }
            }).show();
            this.refreshInterstitial(this.adColonyZoneId);
            rez = true;
        }
        return rez;
    }

    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
        CCLog.i("AdColonyInterstitial onAdColonyAdAvailabilityChange: "+available+"("+zone_id+")");
        // Routing by zone id: an id matching neither zone is ignored, and if both configured ids
        // were equal only the interstitial flag would change, because of the else-if.
        if(zone_id.equals(this.adColonyZoneId)){
            this.available = available;
        }else if(zone_id.equals(this.adColonyAdrewardsZoneId)){
            this.availableAdrewards = available;
        }
    }

    @Override
    public void onAdColonyV4VCReward(AdColonyV4VCReward result)
    {
        // Only logs the reward; the caller's reward listener is driven by ad.shown() in
        // showAdRewardWithAction, not by this callback.
        if(result.success())
        {
            int amount = result.amount();
            String name = result.name();
            CCLog.i("AdColonyInterstitial onAdColonyV4VCReward: "+amount+"("+name+")");
        }
    }

    @Override
    public boolean showAdRewardWithAction(Activity activity, final ActionAdRewardListener actionAdRewardListener) {
        CCLog.i("AdColonyInterstitial showAdRewardWithAction: "+this.availableAdrewards);
        if(this.availableAdrewards){
            // Confirmation and results dialogs are turned off, so the video plays straight away
            // and finishes without an extra SDK screen.
            this.adColonyRewardesVideoAd.withListener(new AdColonyAdListener() {
                @Override
                public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
                    if(ad.shown()){
                        // A shown ad reports a fixed ("adcolony", 1) to the listener, whatever
                        // amount the SDK grants.
                        actionAdRewardListener.startActionSuccess("adcolony",1);
                    }else{
                        actionAdRewardListener.startActionFailed();
                    }
                }
                @Override
                public void onAdColonyAdStarted(AdColonyAd ad) {

                }
            }).withConfirmationDialog(false).withResultsDialog(false).show();

            this.refreshAdrewards(this.adColonyAdrewardsZoneId);
            // Both paths return false; the outcome is reported only through the listener, and when
            // nothing is available it hears startActionFailed at once.
            return false;
        }else{
            actionAdRewardListener.startActionFailed();
        }
        return false;
    }
}
