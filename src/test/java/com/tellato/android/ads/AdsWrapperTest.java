/*
 * Tests AdsWrapper's setup and its interstitial, end and rewarded flows under Robolectric. Setup
 * comes either from an AdsConfig or from a tag-manager Container whose string keys differ per
 * entry point. Shows are steered by fixing the weighted draw with pick and by switching
 * connectivity. Outcomes are read from availability checks, the current config and the Calls
 * record.
 */
package com.tellato.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.google.android.gms.tagmanager.Container;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.StartAppNativeAd;
import com.tellato.android.ads.interstitials.AdMobInterstitial;
import com.tellato.android.ads.interstitials.AppNextInterstitial;
import com.tellato.android.ads.interstitials.FBInterstitial;
import com.tellato.android.ads.interstitials.MobileCoreInterstitial;
import com.tellato.android.ads.interstitials.StartAppInterstitial;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class AdsWrapperTest extends AdsTestBase {

    /**
     * Arguments alternate key and value, so their count must be even; ("a", "1") maps a to 1.
     */
    private static Container container(String... keysAndValues) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new Container(values);
    }

    @Test
    public void initialiseRegistersOnlyTheNamedNetworksOnce() {
        AdsWrapper.initialise(activity, new AdsConfig().appnext("appnext", 1, 1));
        // This second initialise is ignored, so AdMob is not registered and the stored config
        // still lacks its unit.
        AdsWrapper.initialise(activity, new AdsConfig().admobInterstitialAdUnit("admob", 1));
        idle();

        assertTrue(AdsWrapper.checkAvailableInterstitial(AppNextInterstitial.class));
        assertFalse(AdsWrapper.checkAvailableInterstitial(AdMobInterstitial.class));
        assertNull(AdsWrapper.getCurrentConfig().admobInterstitialAdUnit);
    }

    @Test
    public void containerKeySchemes() throws Exception {
        // Under initialise, cc-ads-fr-* keys carry weights and cc-ads-uid-* keys carry ids, while
        // AppNext's id sits under the bare cc-ads-appnext key.
        AdsWrapper.initialise(activity, container("cc-ads-fr-admob", "5", "cc-ads-uid-admob", "admob",
                "cc-ads-appnext", "appnext", "cc-ads-fr-appnext", "4", "cc-ads-fre-appnext", "", "cc-ads-fr-fb", "9"));
        AdsConfig config = AdsWrapper.getCurrentConfig();
        assertEquals("admob", config.admobInterstitialAdUnit);
        assertEquals(5, config.adMobProbability);
        // An empty cc-ads-fre-appnext value gives AppNext an end weight of 30.
        assertEquals(30, config.appNextEndProbability);
        // Setting only cc-ads-fr-fb leaves FB's id unset.
        assertNull("FB's trigger key is its placement id", config.fbInterstitialId);

        // Called by hand to start again within the same test, since only the first initialisation
        // takes effect.
        resetAds();
        // initialiseIIM reads default-ads-* keys for AdMob and iim-ads-* keys for StartApp, which
        // needs both its did and its aid.
        AdsWrapper.initialiseIIM(activity, container("default-ads-fr-admob", "7", "default-ads-uid-admob", "default",
                "iim-ads-fr-startapp", "3", "iim-ads-uid-startapp-did", "dev", "iim-ads-uid-startapp-aid", "app"));
        config = AdsWrapper.getCurrentConfig();
        assertEquals("default", config.admobInterstitialAdUnit);
        assertEquals(7, config.adMobProbability);
        assertEquals("dev", config.startAppDeveloperId);
        assertEquals("app", config.startAppId);
        // StartApp gets an end weight of 50 here with no key for it.
        assertEquals(50, config.startAppEndProbability);

        resetAds();
        // initialiseDebug gives FB weights of 10 and 10 although cc-ads-fr-fb says 99, and gives
        // AppNext an end weight of 100.
        AdsWrapper.initialiseDebug(activity, container("cc-ads-plid-fb", "fb", "cc-ads-fr-fb", "99",
                "cc-ads-appnext", "appnext", "cc-ads-fr-appnext", "2"));
        config = AdsWrapper.getCurrentConfig();
        assertEquals(10, config.fbProbability);
        assertEquals(10, config.fbEndProbability);
        assertEquals(100, config.appNextEndProbability);
    }

    @Test
    public void initialiseListenersGivesAWeightedMobileCoreACallback() {
        AdsConfig weighted = new AdsConfig().mobileCore("hash", 1, 0);
        AdsConfig unweighted = new AdsConfig().mobileCore("hash", 0, 0);
        // Only a nonzero interstitial weight gets the callback; both configs have an end weight of
        // 0.
        AdsWrapper.initialiseListeners(weighted);
        AdsWrapper.initialiseListeners(unweighted);

        assertNotNull(weighted.mobileCoreCallbackResponse);
        assertNull(unweighted.mobileCoreCallbackResponse);
    }

    @Test
    public void weightsDecideWhichNetworkIsShown() throws Exception {
        // FB is set up before StartApp: indexes 0-1 are FB's, 2-4 StartApp's.
        AdsWrapper.initialise(activity, new AdsConfig().fb("fb", "native", 2, 0).startApp("dev", "app", 3, 0));
        idle();

        // Index 1 falls in FB's slots, so FB is shown and its ad is spent, while StartApp stays
        // ready.
        pick(1);
        assertTrue(AdsWrapper.loadInterstitial(activity));
        assertFalse(AdsWrapper.checkAvailableInterstitial(FBInterstitial.class));
        assertTrue(AdsWrapper.checkAvailableInterstitial(StartAppInterstitial.class));
        // Lets the shown FB ad load again before the next draw.
        idle();

        // Index 2 is StartApp's first slot, so StartApp's ad is used this time.
        pick(2);
        assertTrue(AdsWrapper.loadInterstitial(activity));
        assertFalse(AdsWrapper.checkAvailableInterstitial(StartAppInterstitial.class));
        assertTrue(AdsWrapper.checkAvailableInterstitial(FBInterstitial.class));
    }

    @Test
    public void interstitialLimitedToClassesShowsOnlyThose() {
        // With nothing initialised there is no network to show.
        assertFalse(AdsWrapper.loadInterstitial(activity));
        AdsWrapper.initialise(activity, new AdsConfig().fb("fb", "native", 1, 0).startApp("dev", "app", 1, 0));
        idle();

        // The limit picks StartApp even though FB is also ready, and FB stays untouched.
        assertTrue(AdsWrapper.loadInterstitial(activity, StartAppInterstitial.class));
        assertFalse(AdsWrapper.checkAvailableInterstitial(StartAppInterstitial.class));
        assertTrue(AdsWrapper.checkAvailableInterstitial(FBInterstitial.class));
        // StartApp's ad is spent and no idle has reloaded it, so the limited call finds nothing
        // and does not fall back to FB.
        assertFalse(AdsWrapper.loadInterstitial(activity, StartAppInterstitial.class));
    }

    @Test
    public void actionStartsOnceAfterTheAdOrAtOnceWithoutOne() throws Exception {
        // Before initialise the action runs at once, synchronously.
        AdsWrapper.loadInterstitialWithAction(activity, calls);
        assertEquals("[action]", calls.toString());

        AdsWrapper.initialise(activity, new AdsConfig().admobInterstitialAdUnit("admob", 1).mobileCore("hash", 1, 0));
        idle();
        // Offline, the action again runs at once, even with networks set up.
        AdsWrapper.loadInterstitialWithAction(activity, calls);
        assertEquals("no network: at once", "[action, action]", calls.toString());

        connect(ConnectivityManager.TYPE_WIFI);
        pick(0);
        // Online with index 0, an ad is shown, and the action waits until idle delivers its close,
        // then runs once.
        AdsWrapper.loadInterstitialWithAction(activity, calls);
        assertEquals(2, calls.size());
        idle();
        assertEquals(3, calls.size());

        // Limited to MobileCore, the action is again held until idle.
        AdsWrapper.loadInterstitialWithAction(activity, calls, MobileCoreInterstitial.class);
        assertEquals(3, calls.size());
        idle();
        assertEquals(4, calls.size());
        assertTrue("reloaded once dismissed", AdsWrapper.checkAvailableInterstitial(MobileCoreInterstitial.class));

        // AppNext was never set up, so the limit leaves nothing to show.
        AdsWrapper.loadInterstitialWithAction(activity, calls, AppNextInterstitial.class);
        assertEquals("no such network: at once", 5, calls.size());
    }

    @Test
    public void startAppActionStartsOnceWhenTheAdIsClickedThenHidden() {
        // Initialised by hand because this test builds StartAppInterstitial directly, not through
        // AdsWrapper.
        StartAppSDK.init(activity, "dev", "app", true);
        // The overridden showAd fires displayed, clicked and hidden at once, in that order.
        StartAppInterstitial startApp = new StartAppInterstitial(activity, new StartAppAd(activity) {
            @Override
            public boolean showAd(AdDisplayListener listener) {
                listener.adDisplayed(this);
                listener.adClicked(this);
                listener.adHidden(this);
                return true;
            }
        }, new StartAppNativeAd(activity));
        idle();

        assertTrue(startApp.showWithAction(activity, calls));
        // A click followed by a hide still yields a single action.
        assertEquals("[action]", calls.toString());
    }

    @Test
    public void appNextAdIsShownOnceThenReloaded() {
        AdsWrapper.initialise(activity, new AdsConfig().appnext("appnext", 1, 1));
        idle();

        // AppNext is the only network, so it is shown, and its ad stays spent until idle lets it
        // reload.
        assertTrue(AdsWrapper.loadInterstitial(activity));
        assertFalse(AdsWrapper.checkAvailableInterstitial(AppNextInterstitial.class));
        idle();
        assertTrue(AdsWrapper.checkAvailableInterstitial(AppNextInterstitial.class));
    }

    @Test
    public void endAdIsShownThenTheListenerIsTold() throws Exception {
        // With nothing set up, the end listener is told at once.
        AdsWrapper.loadInterstitialEnd(activity, calls);
        assertEquals("[end]", calls.toString());

        AdsWrapper.initialise(activity, new AdsConfig().admobInterstitialAdUnit("admob", 1).appnext("appnext", 1, 1));
        idle();
        // AppNext is the one network with an end weight, so it is shown and the listener is told
        // only after idle.
        AdsWrapper.loadInterstitialEnd(activity, calls);
        assertEquals("[end]", calls.toString());
        idle();
        assertEquals("[end, end]", calls.toString());

        // resetAds clears only static fields, so calls keeps its entries and the record goes on
        // growing.
        resetAds();
        AdsWrapper.initialise(activity, new AdsConfig().admobInterstitialAdUnit("admob", 1));
        idle();
        // AdMob alone has no end weight, so nothing is shown and the listener is told at once.
        AdsWrapper.loadInterstitialEnd(activity, calls);
        assertEquals("AdMob has no end weight", "[end, end, end]", calls.toString());
    }

    @Test
    public void rewardedAdReportsItsReward() {
        // Before initialise the rewarded call fails at once.
        AdsWrapper.loadAdrewardWithAction(activity, calls);
        AdsWrapper.initialise(activity, new AdsConfig().adColony("app", "zone", "reward", 1, 0));
        // The rewarded zone loads on the looper, so it is ready only after idle.
        assertFalse(AdsWrapper.checkAvailableAdRewarded());
        idle();
        assertTrue(AdsWrapper.checkAvailableAdRewarded());

        AdsWrapper.loadAdrewardWithAction(activity, calls);
        // The first call shows the ad and the second fails at once. After idle the first reports
        // AdColony's reward of 1, which is why the success comes after both failures.
        AdsWrapper.loadAdrewardWithAction(activity, calls);
        idle();

        assertEquals("[failed, failed, success adcolony 1]", calls.toString());
    }
}
