/*
 * Holds each network's ad settings as public fields, filled by chained setters that only store
 * their arguments and return the same object. Nothing is checked or copied, and a setter called
 * twice keeps only the later values. The two MobileCore listener fields have no setter. The tests
 * show AdsWrapper.initialiseListeners filling mobileCoreCallbackResponse, and
 * AdsWrapper.getCurrentConfig handing a config back for reading.
 */
package com.tellato.android.ads;

import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;

/**
 * The ad units and weights that AdsWrapper.initialise sets up. Each setter returns this, so calls
 * chain. An id left unset stays null and a weight 0, and AdsWrapper then skips that network.
 * "Probability" is the weight in the interstitial pick, "EndProbability" the one in the end pick.
 */
public class AdsConfig {

    public String admobInterstitialAdUnit;
    /**
     * Weights are relative, not percentages. With FB at 2 and StartApp at 3, the tests draw one
     * index out of 5 slots.
     */
    public int adMobProbability;

    public String fbInterstitialId;
    public String fbNativeId;
    public int fbProbability;
    public int fbEndProbability;

    /**
     * Chartboost has no end weight field, so this config cannot give Chartboost a share of the end
     * pick.
     */
    public String chartboostAppId;
    public String chartboostAppSignature;
    public int chartboostProbability;

    public String adColonyAppId;
    public String adColonyZoneId;
    /**
     * A second AdColony zone, used for the rewarded ad, apart from the interstitial zone above.
     */
    public String adColonyAdrewardsZoneId;
    public int adColonyProbability;
    public int adColonyEndProbability;

    public String appNextPlacementId;
    public int appNextProbability;
    public int appNextEndProbability;

    public String startAppDeveloperId;
    public String startAppId;
    public int startAppProbability;
    public int startAppEndProbability;

    public String mobileCoreDevelopersHash;
    public int mobileCoreProbability;
    public int mobileCoreEndProbability;
    /**
     * None of the chained setters touches this field or the next one; they are assigned directly.
     */
    public AdUnitEventListener mobileCoreDirectToMarketReadyListener;
    public CallbackResponse mobileCoreCallbackResponse;

    /**
     * Banner ids carry no weight. The tests show the FB banner in place when it loads, and AdMob
     * taking its place when FB fails.
     */
    public String admobBannerAdUnit;
    public String fbBannerId;

    /**
     * The method shares its name with the field it sets, which Java allows because fields and
     * methods live in separate namespaces.
     */
    public AdsConfig admobInterstitialAdUnit(String adUnit, int probability) {
        this.admobInterstitialAdUnit = adUnit;
        this.adMobProbability = probability;
        return this;
    }

    /**
     * One call sets both FB placements and both FB weights together.
     */
    public AdsConfig fb(String interstitialId, String nativeId, int probability, int endProbability) {
        this.fbInterstitialId = interstitialId;
        this.fbNativeId = nativeId;
        this.fbProbability = probability;
        this.fbEndProbability = endProbability;
        return this;
    }

    public AdsConfig chartboost(String appId, String appSignature, int probability) {
        this.chartboostAppId = appId;
        this.chartboostAppSignature = appSignature;
        this.chartboostProbability = probability;
        return this;
    }

    public AdsConfig adColony(String appId, String zoneId, String adrewardsZoneId, int probability, int endProbability) {
        this.adColonyAppId = appId;
        this.adColonyZoneId = zoneId;
        this.adColonyAdrewardsZoneId = adrewardsZoneId;
        this.adColonyProbability = probability;
        this.adColonyEndProbability = endProbability;
        return this;
    }

    public AdsConfig appnext(String placementId, int probability, int endProbability) {
        this.appNextPlacementId = placementId;
        this.appNextProbability = probability;
        this.appNextEndProbability = endProbability;
        return this;
    }

    public AdsConfig startApp(String developerId, String appId, int probability, int endProbability) {
        this.startAppDeveloperId = developerId;
        this.startAppId = appId;
        this.startAppProbability = probability;
        this.startAppEndProbability = endProbability;
        return this;
    }

    public AdsConfig mobileCore(String developersHash, int probability, int endProbability) {
        this.mobileCoreDevelopersHash = developersHash;
        this.mobileCoreProbability = probability;
        this.mobileCoreEndProbability = endProbability;
        return this;
    }

    /**
     * Unlike the interstitial setters, the banner setters take no weight.
     */
    public AdsConfig admobBannerAdUnit(String adUnit) {
        this.admobBannerAdUnit = adUnit;
        return this;
    }

    public AdsConfig fbBannerAdUnit(String placementId) {
        this.fbBannerId = placementId;
        return this;
    }
}
