/*
 * Static facade that turns remote configuration into weighted ad networks and then serves banners,
 * interstitials, rewarded ads, end-of-flow ads, offer walls and native ads through them. One of
 * the Container-based initialisers reads string keys into an AdsConfig, and initialise(Activity,
 * AdsConfig) then runs each network's init step in a fixed order. Each step registers its wrapper
 * in shared static lists and gives it a run of integer slots in the ads and adEnds maps. The show
 * methods draw a random slot, fall back to other registered nets when the drawn one is not ready,
 * and start the caller's action when nothing can be shown. Activity lifecycle methods forward to
 * the SDKs, and banner views are held per activity under its identity hash.
 */
package com.tellato.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellato.android.ads.banner.BannerPosition;
import com.tellato.android.ads.crosspromo.CrossPromoInterstitial;
import com.tellato.android.ads.domain.CrossPromoAd;
import com.tellato.android.ads.interstitials.AdColonyInterstitial;
import com.tellato.android.ads.interstitials.AdMobInterstitial;
import com.tellato.android.ads.interstitials.AppNextInterstitial;
import com.tellato.android.ads.interstitials.ChartBoostInterstitial;
import com.tellato.android.ads.interstitials.FBInterstitial;
import com.tellato.android.ads.interstitials.MobileCoreInterstitial;
import com.tellato.android.ads.interstitials.NativeAds;
import com.tellato.android.ads.interstitials.ShowAdReward;
import com.tellato.android.ads.interstitials.ShowInterstital;
import com.tellato.android.ads.interstitials.ShowInterstitalEnd;
import com.tellato.android.ads.interstitials.StartAppInterstitial;
import com.tellato.android.ads.nativeads.NativeAdContainer;
import com.tellato.android.ads.offerwall.OfferWall;
import com.tellato.android.ads.offerwall.StartAppOfferWall;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tagmanager.Container;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.jirbo.adcolony.AdColony;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Holds only static state and a private constructor, so all registration is process-wide and
 * survives across activities until the process ends.
 */
public class AdsWrapper {
    public final static int VERBOSE = 0;
    public final static int RELEASE = 1;

    /**
     * Changed only through setDebugLogLevel, which accepts just VERBOSE or RELEASE.
     */
    protected static int LOGGING = RELEASE;

    /**
     * Set once by initialise(Activity, AdsConfig) and never reset here, so any later initialise
     * call is ignored with a warning.
     */
    private static boolean INITIALISED = false;

    /**
     * Maps each weight slot to the interstitial net that owns it; keys run 0, 1, 2 and so on in
     * registration order, so the map size is the sum of all start weights.
     */
    private static Map<Integer, ShowInterstital> ads = new HashMap<>();

    /**
     * Same slot scheme as ads, but for end-of-flow ads, filled by addProbabilityEnd; AdMob and
     * Chartboost never get slots here.
     */
    private static Map<Integer, ShowInterstitalEnd> adEnds = new HashMap<>();

    /**
     * Rewarded-capable nets in init order (AdColony before AppNext); loadAdrewardWithAction shows
     * the first ready match.
     */
    private static List<ShowAdReward> adrewards = new ArrayList<>();

    /**
     * Every registered interstitial net in init order; used for lookups by class and as the
     * fallback list when the randomly drawn net is not ready.
     */
    private static List<ShowInterstital> nets = new ArrayList<>();

    /**
     * Filled only by initStartApp; prepareOfferWall uses only the first entry.
     */
    private static List<OfferWall> offerwalls = new ArrayList<>();

    /**
     * Native-capable nets in init order, so FB comes before StartApp when both are registered;
     * renderNativeAds takes the first one that has ads.
     */
    @SuppressWarnings("CanBeFinal")
    private static List<NativeAds> nativeAdses = new ArrayList<>();

    /**
     * The activity passed to the first successful initialise; every SDK object built during init
     * is bound to it.
     */
    private static Activity CONTEXT;

    /**
     * Returned by getCurrentConfig and read by the banner id getters and the lifecycle methods to
     * decide whether Chartboost is active; null until initialise runs.
     */
    private static AdsConfig ADSCONFIG;
    private static InterstitialAd admobInterstitial;

    /**
     * A single FB interstitial shared by the whole process, not one per activity; onDestroy
     * destroys it for whichever activity is being destroyed.
     */
    private static com.facebook.ads.InterstitialAd interstitialAd = null;

    /**
     * Banner views keyed by System.identityHashCode of their activity, so each activity gets at
     * most one FB and one AdMob banner, reused across loadBanner calls.
     */
    private static Map<Integer, AdView> adViewFbMap = new HashMap<>();
    private static Map<Integer, com.google.android.gms.ads.AdView> adViewMap = new HashMap<>();

    /**
     * Package-visible so other classes in this package can use the StartApp objects created in
     * initStartApp; onResume and onPause forward to startAppAd when it is set.
     */
    static StartAppAd startAppAd = null;
    static StartAppNativeAd startAppNativeAd = null;


    /**
     * Shared generator used for drawing weight slots in every show method.
     */
    private static Random random = new Random();

    /**
     * Not for callers; initialise builds one instance only because CurrentIndexes is an inner
     * class and needs an enclosing object.
     */
    private AdsWrapper() {}

    /**
     * Shows a banner in the given layout, trying FB first and falling back to AdMob on FB error or
     * when no FB id is configured. Both ids come from the current config, so before initialise
     * neither banner is created. Listeners hear only onAdLoaded; a failed AdMob load is just
     * logged.
     */
    public static void loadBanner(final Activity activity, final RelativeLayout relativeLayout, BannerPosition bannerPosition, final BannerAdListener... bannerListeners) {
        // Computed before the null check; System.identityHashCode(null) returns 0, and the value
        // is only used inside the non-null branch.
        final int identity = System.identityHashCode(activity);
        if (activity != null && relativeLayout != null && bannerPosition != null) {
            final RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The banner is centred and then pinned to the top or the bottom.
            adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // Positions other than BANNER_BOTTOM and BANNER_TOP add no alignment rule, leaving the
            // banner centred.
            switch (bannerPosition) {
                case BANNER_BOTTOM:
                    CCLog.i("Load banner on bottom");
                    adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                case BANNER_TOP:
                    CCLog.i("Load banner on top");
                    adViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;

            }
            // A non-null FB banner id decides the FB path; an FB error reaches enableAdmob only
            // through the listener below.
            if(AdsWrapper.getFBBannerUnitId() != null) {
                // The view and its listener are created once per activity; later calls for the
                // same activity skip straight to loadAd on the existing view.
                if (adViewFbMap.get(identity) == null) {
                    adViewFbMap.put(identity, new AdView(activity, getFBBannerUnitId(), AdSize.BANNER_320_50));
                    adViewFbMap.get(identity).setAdListener(new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            CCLog.i("FB Banner not loaded");
                            try {
                                // The failed FB view is taken out of the layout and the map, and
                                // destroyed, first.
                                // Otherwise the AdMob view would be stacked next to it, and a
                                // later call would reuse the failed view.
                                ViewGroup viewParent = (ViewGroup) adViewFbMap.get(identity).getParent();
                                if (viewParent != null) {
                                    viewParent.removeView(adViewFbMap.get(identity));
                                }
                                adViewFbMap.get(identity).destroy();
                            } catch (Exception e) {
                                CCLog.e("FB Banner failed to remove view", e);
                            }
                            adViewFbMap.remove(identity);
                            // Fall back to the AdMob banner when the FB banner fails
                            enableAdmob(activity, relativeLayout, adViewParams, bannerListeners);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            CCLog.i("FB Banner loaded");
                            for (BannerAdListener listener : bannerListeners) {
                                listener.onAdLoaded();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }
                    });
                    // Added to the layout before loading, so the view already has a parent when
                    // onError needs to remove it.
                    relativeLayout.addView(adViewFbMap.get(identity), adViewParams);
                }
                // Runs on every call, so calling loadBanner again for the same activity requests a
                // fresh FB ad into the same view.
                adViewFbMap.get(identity).loadAd();
            }else{
                // No FB id configured: go straight to AdMob with the same layout params.
                enableAdmob(activity, relativeLayout, adViewParams, bannerListeners);
            }
        } else {
            CCLog.w("Something was null");
        }
    }

    /**
     * Creates or reuses this activity's SMART_BANNER AdMob view and requests an ad with the
     * configured test devices. Does nothing when no AdMob banner id is configured, so a missing id
     * after an FB failure leaves no banner at all.
     */
    private static void enableAdmob(Activity activity, RelativeLayout relativeLayout, RelativeLayout.LayoutParams adViewParams, final BannerAdListener... bannerListeners) {
        int identity = System.identityHashCode(activity);
        CCLog.i("Trying admob banner");
        if (AdsWrapper.getAdmobBannerUnitId() != null) {

            // One AdMob view per activity identity; like the FB view it is added to the layout
            // once and reloaded on later calls.
            if (adViewMap.get(identity) == null) {
                adViewMap.put(identity, new com.google.android.gms.ads.AdView(activity));
                adViewMap.get(identity).setAdUnitId(AdsWrapper.getAdmobBannerUnitId());
                adViewMap.get(identity).setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                adViewMap.get(identity).setAdListener(new com.google.android.gms.ads.AdListener() {
                    // Only logs; no further fallback exists and banner listeners are not told
                    // about the failure.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        CCLog.i("Admob Banner not loaded");
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        CCLog.i("Admob Banner loaded");
                        for (BannerAdListener listener : bannerListeners) {
                            listener.onAdLoaded();
                        }
                    }
                });
                relativeLayout.addView(adViewMap.get(identity), adViewParams);
            }
            // The request is rebuilt on every call with every entry of TestDevices.TEST_DEVICES
            // registered.
            AdRequest.Builder builder = new AdRequest.Builder();
            for (String testDevice : TestDevices.TEST_DEVICES) {
                builder.addTestDevice(testDevice);
            }
            AdRequest adRequest = builder.build();
            adViewMap.get(identity).loadAd(adRequest);
        }
    }


    /**
     * Renders native ads from the first net in nativeAdses whose ad list is non-empty, and only if
     * none has ads falls back to the cross-promo list. With an empty or null cross-promo list and
     * no native ads, the container is left untouched.
     */
    public static void renderNativeAds(Context activity, LinearLayout templateContainer, List<CrossPromoAd> crossPromoAds, CrossPromoClickListener crossPromoClickListener) {
        boolean rendered = false;
        // The loop breaks after the first net that renders, so at most one source fills the
        // container.
        for (NativeAds nativeAds : nativeAdses){
            CCLog.i("nativeAds: " + nativeAds.getClass().getName() + " -- " + nativeAds.getNativeAds().size());
            if(nativeAds.getNativeAds().size() > 0){
                nativeAds.render(activity, templateContainer);
                rendered = true;
                break;
            }
        }
        if (!rendered && crossPromoAds != null && crossPromoAds.size() > 0) {
            CCLog.i("Rendering crosspromo ads: " + crossPromoAds);
            CrossPromoInterstitial.render(activity, templateContainer, crossPromoAds, crossPromoClickListener);
        }
    }

    /**
     * Reads the "cc-ads-" keys from the Tag Manager container into an AdsConfig and initialises
     * with it. For each network a non-empty check on one key switches it on; the matching weight
     * key must then hold an integer, or Integer.parseInt throws and initialise is never reached.
     * End weights fall back to 30 when their key is empty.
     */
    public static void initialise(Activity context, Container container) {
        AdsConfig adsConfig = new AdsConfig();

        // The AppNext switch is the placement key itself, while its weight is parsed from the
        // separate "cc-ads-fr-appnext" key.
        if (!container.getString("cc-ads-appnext").isEmpty()) {
            adsConfig = adsConfig.appnext(container.getString("cc-ads-appnext"),
                    Integer.parseInt(container.getString("cc-ads-fr-appnext")),
                    container.getString("cc-ads-fre-appnext").isEmpty() ? 30 : Integer.parseInt(container.getString("cc-ads-fre-appnext")));
        }

        // MobileCore, AdMob, Chartboost, StartApp and AdColony are switched on by their weight
        // key, not by their id key, so an empty id with a set weight still reaches AdsConfig.
        if (!container.getString("cc-ads-fr-mobilecore").isEmpty()) {
            adsConfig = adsConfig.mobileCore(container.getString("cc-ads-uid-mobilecore"),
                    Integer.parseInt(container.getString("cc-ads-fr-mobilecore")),
                    container.getString("cc-ads-fre-mobilecore").isEmpty() ? 30 : Integer.parseInt(container.getString("cc-ads-fre-mobilecore")));
        }

        if (!container.getString("cc-ads-fr-admob").isEmpty()) {
            adsConfig = adsConfig.admobInterstitialAdUnit(container.getString("cc-ads-uid-admob"),
                    Integer.parseInt(container.getString("cc-ads-fr-admob")));
        }

        // FB is switched on by the placement id; its native id is passed as read, even if empty.
        if (!container.getString("cc-ads-plid-fb").isEmpty()) {
            adsConfig = adsConfig.fb(container.getString("cc-ads-plid-fb"),
                    container.getString("cc-ads-pnative-fb"),
                    Integer.parseInt(container.getString("cc-ads-fr-fb")),
                    container.getString("cc-ads-fre-fb").isEmpty() ? 30 : Integer.parseInt(container.getString("cc-ads-fre-fb")));
        }

        // Chartboost takes only a start weight; the config carries no end weight for it.
        if (!container.getString("cc-ads-fr-chboost").isEmpty()) {
            adsConfig = adsConfig.chartboost(container.getString("cc-ads-uid-chboost-id"),
                    container.getString("cc-ads-uid-chboost-sig"),
                    Integer.parseInt(container.getString("cc-ads-fr-chboost")));
        }

        if (!container.getString("cc-ads-fr-startapp").isEmpty()) {
            adsConfig = adsConfig.startApp(container.getString("cc-ads-uid-startapp-did"),
                    container.getString("cc-ads-uid-startapp-aid"),
                    Integer.parseInt(container.getString("cc-ads-fr-startapp")),
                    container.getString("cc-ads-fre-startapp").isEmpty() ? 30 : Integer.parseInt(container.getString("cc-ads-fre-startapp")));
        }

        if (!container.getString("cc-ads-fr-adcolony").isEmpty()) {
            adsConfig = adsConfig.adColony(container.getString("cc-ads-uid-adcolony-aid"),
                    container.getString("cc-ads-uid-adcolony-zid"),
                    container.getString("cc-ads-uid-adcolony-zidr"),
                    Integer.parseInt(container.getString("cc-ads-fr-adcolony")),
                    container.getString("cc-ads-fre-adcolony").isEmpty() ? 30 : Integer.parseInt(container.getString("cc-ads-fre-adcolony")));
        }
        // Banner ids are independent of interstitial weights; each is set only when its key is
        // non-empty.
        if (!container.getString("cc-ads-uid-admob-banner").isEmpty()) {
            adsConfig = adsConfig.admobBannerAdUnit(container.getString("cc-ads-uid-admob-banner"));
        }
        if (!container.getString("cc-ads-pbanner-fb").isEmpty()) {
            adsConfig = adsConfig.fbBannerAdUnit(container.getString("cc-ads-pbanner-fb"));
        }

        // Delegates to the AdsConfig overload, so the INITIALISED guard also applies to this entry
        // point.
        initialise(context, adsConfig);
    }

    /**
     * Same shape as initialise(Activity, Container) but reads "iim-ads-" keys. MobileCore, AdMob
     * and StartApp fall back to "default-ads-" keys when their own weight key is empty. MobileCore
     * and StartApp get a fixed end weight of 50.
     */
    public static void initialiseIIM(Activity context, Container container) {
        AdsConfig adsConfig = new AdsConfig();


        // The else-if means the default keys are read only when the iim weight key is empty; a set
        // iim weight always wins.
        if (!container.getString("iim-ads-fr-mobilecore").isEmpty()) {
            adsConfig = adsConfig.mobileCore(container.getString("iim-ads-uid-mobilecore"),
                    Integer.parseInt(container.getString("iim-ads-fr-mobilecore")),
                    50);
        } else if (!container.getString("default-ads-fr-mobilecore").isEmpty()) {
            adsConfig = adsConfig.mobileCore(container.getString("default-ads-uid-mobilecore"),
                    Integer.parseInt(container.getString("default-ads-fr-mobilecore")),
                    50);
        }
        if (!container.getString("iim-ads-fr-admob").isEmpty()) {
            adsConfig = adsConfig.admobInterstitialAdUnit(container.getString("iim-ads-uid-admob"),
                    Integer.parseInt(container.getString("iim-ads-fr-admob")));
        } else if (!container.getString("default-ads-fr-admob").isEmpty()) {
            adsConfig = adsConfig.admobInterstitialAdUnit(container.getString("default-ads-uid-admob"),
                    Integer.parseInt(container.getString("default-ads-fr-admob")));
        }
        if (!container.getString("iim-ads-fr-startapp").isEmpty()) {
            adsConfig = adsConfig.startApp(container.getString("iim-ads-uid-startapp-did"),
                    container.getString("iim-ads-uid-startapp-aid"),
                    Integer.parseInt(container.getString("iim-ads-fr-startapp")),
                    50);
        } else if (!container.getString("default-ads-fr-startapp").isEmpty()) {
            adsConfig = adsConfig.startApp(container.getString("default-ads-uid-startapp-did"),
                    container.getString("default-ads-uid-startapp-aid"),
                    Integer.parseInt(container.getString("default-ads-fr-startapp")),
                    50);
        }

        // FB and AppNext have no default-key fallback here and use the same 30 end-weight rule as
        // the main initialiser.
        if (!container.getString("iim-ads-plid-fb").isEmpty()) {
            adsConfig = adsConfig.fb(container.getString("iim-ads-plid-fb"),
                    container.getString("iim-ads-pnative-fb"),
                    Integer.parseInt(container.getString("iim-ads-fr-fb")),
                    container.getString("iim-ads-fre-fb").isEmpty() ? 30 : Integer.parseInt(container.getString("iim-ads-fre-fb")));
        }

        if (!container.getString("iim-ads-appnext").isEmpty()) {
            adsConfig = adsConfig.appnext(container.getString("iim-ads-appnext"),
                    Integer.parseInt(container.getString("iim-ads-fr-appnext")),
                    container.getString("iim-ads-fre-appnext").isEmpty() ? 30 : Integer.parseInt(container.getString("iim-ads-fre-appnext")));
        }
        // Banner ids come only from iim keys.
        if (!container.getString("iim-ads-uid-admob-banner").isEmpty()) {
            adsConfig = adsConfig.admobBannerAdUnit(container.getString("iim-ads-uid-admob-banner"));
        }
        if (!container.getString("iim-ads-pbanner-fb").isEmpty()) {
            adsConfig = adsConfig.fbBannerAdUnit(container.getString("iim-ads-pbanner-fb"));
        }

        initialise(context, adsConfig);
    }


    /**
     * Reads the same "cc-ads-" keys as initialise(Activity, Container) but fixes several weights
     * in code instead of reading them. MobileCore is never configured from here.
     */
    public static void initialiseDebug(Activity context, Container container) {
        AdsConfig adsConfig = new AdsConfig();

        if (!container.getString("cc-ads-appnext").isEmpty()) {
            adsConfig = adsConfig.appnext(container.getString("cc-ads-appnext"),
                    Integer.parseInt(container.getString("cc-ads-fr-appnext")), 100);
        }

        if (!container.getString("cc-ads-plid-fb").isEmpty()) {
            // FB gets a fixed start weight of 10 and end weight of 10, whatever the container
            // says.
            adsConfig = adsConfig.fb(container.getString("cc-ads-plid-fb"),
                    container.getString("cc-ads-pnative-fb"), 10, 10);
        }
        if (!container.getString("cc-ads-fr-admob").isEmpty()) {
            adsConfig = adsConfig.admobInterstitialAdUnit(container.getString("cc-ads-uid-admob"),
                    Integer.parseInt(container.getString("cc-ads-fr-admob")));
        }
        if (!container.getString("cc-ads-fr-chboost").isEmpty()) {
            adsConfig = adsConfig.chartboost(container.getString("cc-ads-uid-chboost-id"),
                    container.getString("cc-ads-uid-chboost-sig"),
                    Integer.parseInt(container.getString("cc-ads-fr-chboost")));
        }
        // StartApp and AdColony get an end weight of 0, so addProbabilityEnd gives them no end
        // slots; AppNext gets a fixed end weight of 100.
        if (!container.getString("cc-ads-fr-startapp").isEmpty()) {
            adsConfig = adsConfig.startApp(container.getString("cc-ads-uid-startapp-did"),
                    container.getString("cc-ads-uid-startapp-aid"),
                    Integer.parseInt(container.getString("cc-ads-fr-startapp")),
                    0);
        }

        if (!container.getString("cc-ads-fr-adcolony").isEmpty()) {
            adsConfig = adsConfig.adColony(container.getString("cc-ads-uid-adcolony-aid"),
                    container.getString("cc-ads-uid-adcolony-zid"),
                    container.getString("cc-ads-uid-adcolony-zidr"),
                    Integer.parseInt(container.getString("cc-ads-fr-adcolony")),
                    0);
        }
        if (!container.getString("cc-ads-uid-admob-banner").isEmpty()) {
            adsConfig = adsConfig.admobBannerAdUnit(container.getString("cc-ads-uid-admob-banner"));
        }
        if (!container.getString("cc-ads-pbanner-fb").isEmpty()) {
            adsConfig = adsConfig.fbBannerAdUnit(container.getString("cc-ads-pbanner-fb"));
        }

        initialise(context, adsConfig);
    }


    /**
     * Stores the activity and config, then runs each network's init step and marks the wrapper
     * initialised. A second call, even with a different config or activity, only logs a warning.
     */
    public static void initialise(Activity context, AdsConfig adsConfig) {
        // There is no reset, so switching config at runtime is not possible through this method.
        if (INITIALISED) {
            CCLog.w("AdsWrapper already initialised.");
        } else {
            CONTEXT = context;
            ADSCONFIG = adsConfig;
            CCLog.i("Initializing Ads...");
            // Throwaway instance whose only role is to create the inner CurrentIndexes object.
            AdsWrapper adsWrapper = new AdsWrapper();
            CurrentIndexes currentIndexes = adsWrapper.new CurrentIndexes();

            // Order matters: it fixes the slot ranges in ads and adEnds and the order of nets,
            // nativeAdses and adrewards. For example, AdMob 20 and FB 30 give AdMob slots 0–19 and
            // FB slots 20–49.
            initAdmob(adsConfig, currentIndexes);
            initFB(adsConfig, currentIndexes);
            initChartBoost(adsConfig, currentIndexes);
            initAdcolony(adsConfig, currentIndexes);
            initAppnext(adsConfig, currentIndexes);
            initStartApp(adsConfig, currentIndexes);
            initMobileCore(adsConfig, currentIndexes);

            // Set only after every init step returns; if one throws, the wrapper stays
            // uninitialised while earlier steps have already filled the shared lists.
            INITIALISED = true;
        }
    }

    /**
     * Registers FB for interstitials, end ads and native ads when an interstitial id and a
     * positive start weight are configured. Test devices are registered with the FB SDK before the
     * ad objects are built.
     */
    private static void initFB(AdsConfig adsConfig, CurrentIndexes currentIndexes) {
        if (adsConfig.fbInterstitialId != null && adsConfig.fbProbability > 0) {
            CCLog.i("Initializing FB: " + adsConfig.fbProbability);
            AdSettings.addTestDevices(TestDevices.TEST_DEVICES_FB);
            interstitialAd = new com.facebook.ads.InterstitialAd(CONTEXT, adsConfig.fbInterstitialId);
            // Built with fbNativeId even when that id is empty; FBInterstitial receives both the
            // interstitial and the native object.
            NativeAd nativeAd = new NativeAd(CONTEXT, adsConfig.fbNativeId);
            FBInterstitial fbInterstitial = new FBInterstitial(CONTEXT, interstitialAd, nativeAd);
            if (adsConfig.fbProbability > 0) {
                // Added to nativeAdses for renderNativeAds, although loadNativeAds later skips FB
                // entries.
                nativeAdses.add(fbInterstitial);
                nets.add(fbInterstitial);
                addProbability(adsConfig.fbProbability, currentIndexes, fbInterstitial);
                addProbabilityEnd(adsConfig.fbEndProbability, currentIndexes, fbInterstitial);
            }
        }
    }

    /**
     * Unlike the other steps, the SDK is initialised whenever a developer hash is set, even with
     * weight 0; the wrapper joins the weighted nets only for a positive weight.
     */
    private static void initMobileCore(AdsConfig adsConfig, CurrentIndexes currentIndexes) {
        // The outer check has no weight condition, so MobileCore.init and the DirectToMarket load
        // still run when the weight is 0.
        if (adsConfig.mobileCoreDevelopersHash != null) {
            CCLog.i("Initializing MobileCore: " + adsConfig.mobileCoreProbability);
            // Requests the interstitial, direct-to-market and stickeez ad units in one init call.
            MobileCore.init(CONTEXT, adsConfig.mobileCoreDevelopersHash, MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNITS.DIRECT_TO_MARKET, MobileCore.AD_UNITS.STICKEEZ);
            if (adsConfig.mobileCoreDirectToMarketReadyListener != null) {
                CCLog.i("Initializing MobileCore DirectToMarket");
                MobileCore.setAdUnitEventListener(adsConfig.mobileCoreDirectToMarketReadyListener);
                MobileCore.loadAdUnit(MobileCore.AD_UNITS.DIRECT_TO_MARKET, MobileCore.AD_UNIT_TRIGGER.ACTION_START);
            }
            // Receives the callback-response reference held by the config at this moment; a value
            // set later by initialiseListeners does not change what this object holds.
            MobileCoreInterstitial mobileCoreInterstitial = new MobileCoreInterstitial(adsConfig.mobileCoreCallbackResponse);
            if (adsConfig.mobileCoreProbability > 0) {
                nets.add(mobileCoreInterstitial);
                addProbability(adsConfig.mobileCoreProbability, currentIndexes, mobileCoreInterstitial);
                addProbabilityEnd(adsConfig.mobileCoreEndProbability, currentIndexes, mobileCoreInterstitial);
            }
        }
    }

    /**
     * Runs only with both StartApp ids and a positive start weight. It also creates the offer
     * wall, so offer walls exist only when StartApp is a weighted net.
     */
    private static void initStartApp(AdsConfig adsConfig, CurrentIndexes currentIndexes) {
        if (adsConfig.startAppId != null && adsConfig.startAppDeveloperId != null && adsConfig.startAppProbability > 0) {
            CCLog.i("Initializing StartApp: " + adsConfig.startAppProbability);
            StartAppSDK.init(CONTEXT, adsConfig.startAppDeveloperId, adsConfig.startAppId, false);
            startAppAd = new StartAppAd(CONTEXT);
            startAppNativeAd = new StartAppNativeAd(CONTEXT);
            StartAppInterstitial startAppInterstitial = new StartAppInterstitial(CONTEXT, startAppAd, startAppNativeAd);
            if (adsConfig.startAppProbability > 0) {
                nets.add(startAppInterstitial);
                nativeAdses.add(startAppInterstitial);
                addProbability(adsConfig.startAppProbability, currentIndexes, startAppInterstitial);
                addProbabilityEnd(adsConfig.startAppEndProbability, currentIndexes, startAppInterstitial);
            }
            // The offer wall shares the same StartAppAd instance that serves interstitials.
            StartAppOfferWall startAppOfferWall = new StartAppOfferWall(startAppAd);
            offerwalls.add(startAppOfferWall);
        }
    }

    /**
     * Configures AdColony with both the interstitial zone and the rewarded zone, then registers
     * the wrapper for availability and reward callbacks.
     */
    private static void initAdcolony(AdsConfig adsConfig, CurrentIndexes currentIndexes) {
        if (adsConfig.adColonyAppId != null && adsConfig.adColonyZoneId != null && adsConfig.adColonyProbability > 0) {
            CCLog.i("Initializing Adcolony: " + adsConfig.adColonyProbability);
            // The rewarded zone id is passed as read; with initialiseDebug or the main initialiser
            // it comes from the "zidr" key.
            AdColony.configure(CONTEXT, "version:1.0,store:google", adsConfig.adColonyAppId, adsConfig.adColonyZoneId, adsConfig.adColonyAdrewardsZoneId);
            AdColonyInterstitial adColonyInterstitial = new AdColonyInterstitial(adsConfig.adColonyZoneId, adsConfig.adColonyAdrewardsZoneId);
            // The SDK reports zone availability to the wrapper, and showInterstitial and reward
            // paths rely on those reports.
            AdColony.addAdAvailabilityListener(adColonyInterstitial);
            AdColony.addV4VCListener(adColonyInterstitial);
            if (adsConfig.adColonyProbability > 0) {
                nets.add(adColonyInterstitial);
                // Also registered as a rewarded source, ahead of AppNext in adrewards because of
                // the init order.
                adrewards.add(adColonyInterstitial);
                addProbability(adsConfig.adColonyProbability, currentIndexes, adColonyInterstitial);
                addProbabilityEnd(adsConfig.adColonyEndProbability, currentIndexes, adColonyInterstitial);
            }
        }
    }

    /**
     * Registers AppNext for interstitials, end ads and rewards. This requires a placement id, a
     * positive weight and a device with telephony.
     */
    private static void initAppnext(AdsConfig adsConfig, CurrentIndexes currentIndexes) {
        if (adsConfig.appNextPlacementId != null && adsConfig.appNextProbability > 0 && isPhone(CONTEXT)) {
            CCLog.i("Initializing AppNextInterstitial: " + adsConfig.appNextProbability);
            AppNextInterstitial appNextInterstitial = new AppNextInterstitial(CONTEXT, adsConfig.appNextPlacementId);
            if (adsConfig.appNextProbability > 0) {
                nets.add(appNextInterstitial);
                adrewards.add(appNextInterstitial);
                addProbability(adsConfig.appNextProbability, currentIndexes, appNextInterstitial);
                addProbabilityEnd(adsConfig.appNextEndProbability, currentIndexes, appNextInterstitial);
            }
        } else {
            // Logged whenever any condition fails, including a missing id or weight, though the
            // message reports only the phone check.
            CCLog.w("Cannot init AppNextInterstitial. Is phone: " + isPhone(CONTEXT));
        }
    }

    /**
     * True when TelephonyManager reports any phone type other than PHONE_TYPE_NONE, which is the
     * case on devices without telephony such as most tablets.
     */
    private static boolean isPhone(Activity context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Starts Chartboost with the app id and signature and calls its onCreate with the stored
     * activity. Registers an interstitial wrapper with start weight only.
     */
    private static void initChartBoost(AdsConfig adsConfig, CurrentIndexes currentIndexes) {
        if (adsConfig.chartboostAppId != null && adsConfig.chartboostAppSignature != null && adsConfig.chartboostProbability > 0) {
            CCLog.i("Initializing ChartBoost: " + adsConfig.chartboostProbability);
            Chartboost.startWithAppId(CONTEXT, adsConfig.chartboostAppId, adsConfig.chartboostAppSignature);
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
            Chartboost.onCreate(CONTEXT);
            // The wrapper is built without arguments; Chartboost is driven through its static API
            // and the lifecycle forwarding below.
            ChartBoostInterstitial chartBoostInterstitial = new ChartBoostInterstitial();
            if (adsConfig.chartboostProbability > 0) {
                nets.add(chartBoostInterstitial);
                addProbability(adsConfig.chartboostProbability, currentIndexes, chartBoostInterstitial);
            }
        }
    }

    /**
     * Creates the AdMob interstitial for the configured unit and gives it start slots only, so
     * AdMob is never chosen for end ads.
     */
    private static void initAdmob(AdsConfig adsConfig, CurrentIndexes currentIndexes) {
        if (adsConfig.admobInterstitialAdUnit != null && adsConfig.adMobProbability > 0) {
            CCLog.i("Initializing AdmobInterstitial: " + adsConfig.adMobProbability);
            // Kept in a static field and also handed to the wrapper, so both refer to the same ad
            // object.
            admobInterstitial = new InterstitialAd(CONTEXT);
            admobInterstitial.setAdUnitId(adsConfig.admobInterstitialAdUnit);
            AdMobInterstitial adMobInterstitial = new AdMobInterstitial(admobInterstitial);
            if (adsConfig.adMobProbability > 0) {
                nets.add(adMobInterstitial);
                addProbability(adsConfig.adMobProbability, currentIndexes, adMobInterstitial);
            }
        }
    }

    // Maps the next "probability" indexes to this net, so a random index picks nets by weight
    private static void addProbability(int probability, CurrentIndexes currentIndexes, ShowInterstital showInterstital) {
        // Logs the half-open range of slots about to be claimed.
        CCLog.i("Adding probability Start: " + currentIndexes.startIndex + " - " + (currentIndexes.startIndex + probability));
        // Example: startIndex 20 and probability 30 give end 50, so slots 20–49 go to this net.
        int end = currentIndexes.startIndex + probability;
        for (int i = currentIndexes.startIndex; i < end; i++) {
            ads.put(i, showInterstital);
        }
        // Advancing the shared cursor makes the next net's range start right after this one,
        // keeping keys contiguous from 0.
        currentIndexes.startIndex = end;
    }

    /**
     * Works like addProbability but on adEnds and the separate endIndex cursor, so start and end
     * weights are independent. A weight of 0 claims no slots.
     */
    private static void addProbabilityEnd(int probability, CurrentIndexes currentIndexes, ShowInterstitalEnd showInterstitalEnd) {
        CCLog.i("Adding probability END: " + currentIndexes.endIndex + " - " + (currentIndexes.endIndex + probability));
        // Example: endIndex 30 and probability 50 give end 80, so slots 30–79 point at this net.
        int end = currentIndexes.endIndex + probability;
        for (int i = currentIndexes.endIndex; i < end; i++) {
            adEnds.put(i, showInterstitalEnd);
        }
        currentIndexes.endIndex = end;
    }

    /**
     * Any value other than VERBOSE (0) or RELEASE (1) leaves the current level unchanged and only
     * logs a warning.
     */
    public static void setDebugLogLevel(int loglevel) {
        if (loglevel == VERBOSE || loglevel == RELEASE) {
            LOGGING = loglevel;
        } else {
            CCLog.w("Warning: You should pass in TellaToAds.VERBOSE or TellaToAds.RELEASE into TellaToAds.setDebugLogLevel()");
        }
    }

    /**
     * Returns the readiness of the first registered net whose runtime class equals clazz exactly;
     * subclasses do not match. Returns false before initialise or when no such net is registered.
     */
    public static boolean checkAvailableInterstitial(Class<?> clazz) {
        if(isInitilized()) {
            for (final ShowInterstital showInterstital : nets) {
                // Only the first net of that class is checked, because the method returns inside
                // the loop.
                if (showInterstital.getClass() == clazz) {
                    CCLog.i("found net: " + showInterstital);
                    return showInterstital.isAvailable();
                }
            }
        }
        return false;
    }

    /**
     * True as soon as any rewarded net reports an available reward ad, checked in adrewards order;
     * false before initialise.
     */
    public static boolean checkAvailableAdRewarded() {
        boolean result = false;
        if(isInitilized()) {
            for (ShowAdReward showAdReward : adrewards) {
                CCLog.i("checkAvailableAdRewarded: " + showAdReward.isAvailableAdrewards());
                if (showAdReward.isAvailableAdrewards()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Shows an interstitial from the one net whose class equals clazz, ignoring weights and
     * network state. The caller's action starts at once when the wrapper is uninitialised, the
     * class is not registered, or showWithAction returns false. When it returns true, starting the
     * action is left to that net.
     */
    public static void loadInterstitialWithAction(Activity activity, ActionAdListener actionAdListener, Class<?> clazz) {
        if(isInitilized()) {
            boolean actionSuccess = false;
            for (final ShowInterstital showInterstital : nets) {
                if (showInterstital.getClass() == clazz) {
                    CCLog.i("found net: " + showInterstital);
                    // Availability is not checked here; the net's showWithAction decides and
                    // reports success.
                    actionSuccess = showInterstital.showWithAction(activity, actionAdListener);
                    break;
                }
            }
            // No net of that class, or none ready: the caller's action starts at once.
            if (!actionSuccess) {
                actionAdListener.startAction();
            }
        } else {
            CCLog.i("Not initialized");
            actionAdListener.startAction();
        }
    }

    /**
     * Shows a rewarded ad from the first ready net in adrewards, limited to the given classes, or
     * from any class when none are given. The listener gets startActionFailed when nothing is
     * shown or the wrapper is uninitialised.
     */
    public static void loadAdrewardWithAction(final Activity activity, ActionAdRewardListener actionAdRewardListener, Class<?>... classes) {
        List<Class<?>> allClasses = new ArrayList<>();
        for(Class<?> clazz : classes){
            allClasses.add(clazz);
        }
        if(isInitilized()) {
            boolean showed = false;
            for (final ShowAdReward showAdReward : adrewards) {
                // Passing no classes means any ready rewarded net qualifies; otherwise the net's
                // exact class must be in the list.
                if((showAdReward.isAvailableAdrewards() && allClasses.size() == 0) || (showAdReward.isAvailableAdrewards() && allClasses.contains(showAdReward.getClass()))){
                    showAdReward.showAdRewardWithAction(activity, actionAdRewardListener);
                    showed = true;
                    break;
                }
            }
            // Only one failure callback is sent; on success the rewarded net handles the listener.
            if(!showed) {
                actionAdRewardListener.startActionFailed();
            }
        } else {
            CCLog.i("Not initialized");
            actionAdRewardListener.startActionFailed();
        }
    }


    /**
     * Prepares MobileCore listeners on the given config when a developer hash and a positive
     * weight are set. It registers the DirectToMarket listener and puts a no-op CallbackResponse
     * in place if none was given. It changes the config object itself and does not touch
     * registered nets.
     */
    public static void initialiseListeners(AdsConfig  adsConfig) {
        if (adsConfig.mobileCoreDevelopersHash != null && adsConfig.mobileCoreProbability > 0) {
            CCLog.i("Initializing MobileCore: " + adsConfig.mobileCoreProbability);
            if (adsConfig.mobileCoreDirectToMarketReadyListener != null) {
                CCLog.i("Initializing MobileCore DirectToMarket");
                MobileCore.setAdUnitEventListener(adsConfig.mobileCoreDirectToMarketReadyListener);
            }
            if (adsConfig.mobileCoreCallbackResponse != null) {
                CCLog.i("Initializing MobileCore Callback Response");
            } else {
                CCLog.i("Initializing Fake MobileCore Callback Response");
                // The placeholder ignores every confirmation; it only reaches
                // MobileCoreInterstitial if this runs before initialise builds that object.
                adsConfig.mobileCoreCallbackResponse = new CallbackResponse() {
                    @Override
                    public void onConfirmation(MobileCore.AD_UNIT_TRIGGER ad_unit_trigger, TYPE type) {}
                };
            }
        }
    }

    /**
     * Shows a weighted random interstitial before the caller's action. It needs initialise, a wifi
     * or mobile connection and at least one slot; otherwise the action starts at once. If the
     * drawn net is not ready, the other nets are tried in registration order.
     */
    public static void loadInterstitialWithAction(Activity activity, ActionAdListener actionAdListener) {
        // isNetAvailable returns a Boolean, unboxed here; any failed condition leads to the else
        // branch.
        if(isInitilized() && isNetAvailable(activity)  &&  ads.size() > 0) {
            boolean actionSuccess = false;
            CCLog.i("Action interstital size: " + ads.size());
            // Draws a slot in 0 to size−1. Example: with AdMob on 0–19 and FB on 20–49, a draw of
            // 25 picks FB, so FB wins about 30 draws in 50.
            int randomNumber = random.nextInt(ads.size());
            CCLog.i("cc-random: " + randomNumber);
            ShowInterstital showInterstital = ads.get(randomNumber);
            // Falls back to the first registered net when the drawn slot has no entry.
            if(showInterstital == null && nets.size() > 0){
                showInterstital = nets.get(0);
            }
            if (showInterstital != null) {
                    // A ready net decides through showWithAction; a false return still leads to
                    // startAction below.
                    if (showInterstital.isAvailable()) {
                        actionSuccess = showInterstital.showWithAction(activity, actionAdListener);
                    } else {
                        // The drawn net is skipped since it was just found not ready; only the
                        // first ready other net is tried.
                        for (ShowInterstital net : nets) {
                            if (net != showInterstital) {
                                try {
                                    if (net.isAvailable()) {
                                        actionSuccess = net.showWithAction(activity, actionAdListener);
                                        break;
                                    }
                                }catch (Exception e){
                                    CCLog.i("Failed to check interstital.");
                                    // If checking one net throws, the action is started right away,
                                    // once, and no other net is tried.
                                    actionAdListener.startAction();
                                    return;
                                }
                            }
                        }
                    }
                // Covers both a failed show and no ready net, so the action starts exactly once on
                // these paths.
                if(!actionSuccess){
                    CCLog.i("No interstitial found. Start the action.");
                    actionAdListener.startAction();
                }
            }
        } else {
            CCLog.i("Not initialized");
            actionAdListener.startAction();
        }
    }

    /**
     * Counts only wifi and mobile connections as online, so other transports such as ethernet give
     * false. Any exception from the system service also gives false.
     */
    public static Boolean isNetAvailable(Context con) {
        try {
            ConnectivityManager cm = (ConnectivityManager) con
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Either transport alone is enough; a null NetworkInfo for a type the device lacks
            // counts as not connected.
            if ((wifiInfo != null && wifiInfo.isConnected())
                    || (mobileInfo != null && mobileInfo.isConnected())) {
                CCLog.e("Net status: true");
                return true;
            } else {
                CCLog.e("Net status: false");
                return false;
            }
        } catch (Exception e) {
            // Failures are swallowed so callers always get a boolean rather than an exception.
            CCLog.e("Error checking connection", e);
            return false;
        }
    }



    /**
     * Shows a weighted random end-of-flow ad, or calls clickInterface.onClick when none can be
     * shown or the wrapper is uninitialised. No connectivity check is made here, unlike the action
     * interstitial.
     */
    public static void loadInterstitialEnd(Activity activity,  EndAdListener clickInterface) {
        if(isInitilized()) {
            boolean endShowed = false;
            CCLog.i("End interstital size: " + adEnds.size());
            if (adEnds.size() > 0) {
                // Same draw as the start slots but over adEnds. Example: end weights 30 and 50
                // give slots 0–29 and 30–79, so the second net is drawn 50 times in 80.
                int randomNumber = random.nextInt(adEnds.size());
                CCLog.i("Rnadom id end: " + randomNumber);
                ShowInterstitalEnd showInterstitalEnd = adEnds.get(randomNumber);
                // A null entry or an unready net both lead to the scan of every end slot.
                if (showInterstitalEnd != null && showInterstitalEnd.isAvailable()) {
                    endShowed = showInterstitalEnd.showEnd(activity, clickInterface);
                } else {
                    // values() repeats each net once per slot it owns, so the same unready net may
                    // be checked several times before a ready one is found.
                    for (ShowInterstitalEnd netEnd : adEnds.values()) {
                        if (netEnd.isAvailable()) {
                            endShowed = netEnd.showEnd(activity, clickInterface);
                            break;
                        }
                    }
                }
            }
            // onClick stands in for the ad, so the caller's flow continues either way.
            if(!endShowed) {
                CCLog.i("No end netwok");
                clickInterface.onClick();
            }
        } else {
            CCLog.i("Not initialized");
            clickInterface.onClick();
        }
    }

    /**
     * Shows a weighted random interstitial with no follow-up action, limited to the given classes,
     * or to any class when none are given. Returns whether a net was shown, and false before
     * initialise or with no slots.
     */
    public static boolean loadInterstitial(Activity activity, Class<?>... classes) {
        boolean interstitialShowed = false;
        if(isInitilized() &&  ads.size() > 0) {
            List<Class<?>> allClasses = new ArrayList<>();
            for(Class<?> clazz : classes){
                allClasses.add(clazz);
            }
            int randomNumber = random.nextInt(ads.size());
            CCLog.i("cc-random: " + randomNumber);
            CCLog.i("cc-available-nets: " + allClasses);
            ShowInterstital showInterstital = ads.get(randomNumber);
            if(showInterstital == null && nets.size() > 0){
                showInterstital = nets.get(0);
            }
            if (showInterstital != null) {
                // The drawn net is used only if it is ready and its exact class is allowed;
                // otherwise the other nets are scanned with the same rules.
                if (showInterstital.isAvailable() && (allClasses.contains(showInterstital.getClass()) || allClasses.size() == 0)) {
                    // The result is a second isAvailable check made just before show, not a value
                    // returned by show itself.
                    interstitialShowed = showInterstital.isAvailable();
                    showInterstital.show(activity);
                } else {
                    // Registration order decides the fallback, and the drawn net is skipped even
                    // when the class filter rejected it.
                    for (ShowInterstital net : nets) {
                        if(net != showInterstital && net.isAvailable() &&  (allClasses.contains(net.getClass()) || allClasses.size() == 0)){
                            interstitialShowed = net.isAvailable();
                            net.show(activity);
                            break;
                        }
                    }
                }
            }
            CCLog.i("Interstitial showed: "+interstitialShowed);
        }
        return interstitialShowed;
    }


    /**
     * Forwards resume to Chartboost when the current config enables it, then to StartApp, AdColony
     * and this activity's AdMob banner. The FB banner is not resumed here.
     */
    public static void onResume(Activity activity) {
        int identity = System.identityHashCode(activity);
        // Chartboost is considered active only with both ids and a positive weight, the same test
        // initChartBoost uses.
        if (ADSCONFIG != null && ADSCONFIG.chartboostAppId != null && ADSCONFIG.chartboostAppSignature != null && ADSCONFIG.chartboostProbability > 0) {
            try {
                Chartboost.onResume(activity);
            }catch (Exception e) {
                CCLog.e(e.getMessage(), e);
            }
        }
        if (startAppAd != null) {
            startAppAd.onResume();
        }
        if (AdColony.isConfigured()) {
            AdColony.resume(activity);
        }
        // Looked up by this activity's identity, so banners of other activities are not resumed.
        if(adViewMap.get(identity) != null){
            try {
                adViewMap.get(identity).resume();
            } catch (Exception e) {
                CCLog.e(e.getMessage(), e);
            }
        }
    }

    /**
     * Pauses StartApp, AdColony and this activity's AdMob banner; Chartboost is stopped through
     * onStop instead.
     */
    public static void onPause(Activity activity) {
        int identity = System.identityHashCode(activity);
        if (startAppAd != null) {
            startAppAd.onPause();
        }
        if (AdColony.isConfigured()) {
            AdColony.pause();
        }
        if(adViewMap.get(identity) != null){
            try {
                adViewMap.get(identity).pause();
            } catch (Exception e) {
                CCLog.e(e.getMessage(), e);
            }
        }
    }

    /**
     * Destroys the shared FB interstitial and this activity's banner views and drops them from
     * their maps, so a later loadBanner for the same activity builds new views.
     */
    public static void onDestroy(Activity activity) {
        int identity = System.identityHashCode(activity);
        // The field keeps its reference after destroy and is not rebuilt here, since initFB runs
        // only once.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Unlike the AdMob branch this is not wrapped in try, so an exception from destroy
        // propagates to the caller.
        if(adViewFbMap.get(identity) != null){
            adViewFbMap.get(identity).destroy();
            adViewFbMap.remove(identity);
        }
        if(adViewMap.get(identity) != null){
            try {
                adViewMap.get(identity).destroy();
                adViewMap.remove(identity);
            } catch (Exception e) {
                CCLog.e(e.getMessage(), e);
            }
        }
    }



    /**
     * Forwards start to Chartboost and pre-caches an interstitial for the "Home Screen" location
     * when Chartboost is configured. Exceptions are logged and swallowed.
     */
    public static void onStart(Activity activity) {
        if (ADSCONFIG != null && ADSCONFIG.chartboostAppId != null && ADSCONFIG.chartboostAppSignature != null && ADSCONFIG.chartboostProbability > 0) {
            try {
                Chartboost.onStart(activity);
                // Caching here on every start keeps an ad ready for the Chartboost net before it
                // is drawn.
                Chartboost.cacheInterstitial("Home Screen");
            }catch (Exception e) {
                CCLog.e(e.getMessage(), e);
            }
        }
    }

    /**
     * Counterpart of onStart; guarded by the same Chartboost config check, with exceptions logged.
     */
    public static void onStop(Activity activity) {
        if (ADSCONFIG != null && ADSCONFIG.chartboostAppId != null && ADSCONFIG.chartboostAppSignature != null && ADSCONFIG.chartboostProbability > 0) {
            try {
                Chartboost.onStop(activity);
            }catch (Exception e) {
                CCLog.e(e.getMessage(), e);
            }
        }
    }

    /**
     * Backs every show method's guard; true only after initialise(Activity, AdsConfig) has
     * finished.
     */
    public static boolean isInitilized() {
        return INITIALISED;
    }

    public static AdsConfig getCurrentConfig() {
        return AdsWrapper.ADSCONFIG;
    }

    /**
     * Prepares the first registered offer wall against the given view and returns it. Without any
     * offer wall the view is hidden and null is returned. A null view also gives null, with no
     * other effect.
     */
    public static OfferWall prepareOfferWall(Activity activity, View view) {
        if (view != null) {
            CCLog.i("Preparing offerwall...");
            if (!offerwalls.isEmpty()) {
                // Only StartApp adds offer walls, so this is the StartApp wall whenever one
                // exists.
                OfferWall offerWall = offerwalls.get(0);
                offerWall.prepareOfferWall(activity, view);
                return offerWall;
            } else {
                CCLog.i("No offerwalls available...");
                // Hiding the view stops the caller from showing an entry point with nothing behind
                // it.
                view.setVisibility(View.GONE);
            }
        }
        return null;
    }

    /**
     * Collects native ads from every native-capable net except FB into a new list. Before
     * initialise it returns Collections.emptyList(), which cannot be modified.
     */
    public static List<NativeAdContainer> loadNativeAds() {
        List<NativeAdContainer> nativeAdContainers;
        if (isInitilized()) {
            nativeAdContainers = new ArrayList<>();
            for (NativeAds nativeAds: nativeAdses){
                // FB native ads are left out here even though renderNativeAds may still render
                // them.
                if(!(nativeAds instanceof FBInterstitial)) {
                    nativeAdContainers.addAll(nativeAds.getNativeAds());
                }
            }
            CCLog.i("loadNativeAds: " + nativeAdContainers.size());
        }else{
            nativeAdContainers = Collections.emptyList();
        }
        return nativeAdContainers;
    }

    /**
     * Cursor pair shared by every init step during one initialise call: startIndex is the next
     * free slot in ads, endIndex the next free slot in adEnds. Both start at 0 so slot keys begin
     * at 0.
     */
    class CurrentIndexes{
        public Integer startIndex = 0;
        public Integer endIndex = 0;
    }

    /**
     * Null before initialise, which makes loadBanner skip AdMob; afterwards it is whatever the
     * config holds, possibly null.
     */
    public static String getAdmobBannerUnitId() {
        if(AdsWrapper.isInitilized()) {
            return AdsWrapper.getCurrentConfig().admobBannerAdUnit;
        }else {
            return null;
        }
    }

    /**
     * Null before initialise; loadBanner tries FB only when this is non-null.
     */
    public static String getFBBannerUnitId(){
        if(AdsWrapper.isInitilized()) {
            return AdsWrapper.getCurrentConfig().fbBannerId;
        }else {
            return null;
        }
    }


    /**
     * Scales by densityDpi over DENSITY_DEFAULT (160). Example: at 320 dpi the factor is 2, so 16
     * dp becomes 32 px.
     */
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Inverse of convertDpToPixel. Example: at 480 dpi the factor is 3, so 48 px becomes 16 dp.
     */
    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }


}
