/*
 * Checks the view-facing side of AdsWrapper under Robolectric: banners, native and cross-promo
 * rendering, the offer wall, the floating gift, Chartboost caching across the lifecycle, and the
 * connectivity, unit-conversion and log-level helpers. Each test builds its views on the shared
 * activity and reads results from the view tree, the Calls record or the log.
 */
package com.tellato.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.tellato.android.ads.banner.BannerPosition;
import com.tellato.android.ads.domain.CrossPromoAd;
import com.tellato.android.ads.interstitials.ChartBoostInterstitial;
import com.tellato.android.ads.nativeads.NativeAdContainer;
import com.tellato.android.ads.nativeads.NativeAds;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdsViewsTest extends AdsTestBase {

    @Test
    public void fbBannerIsAddedOnceAndHeardLoaded() {
        // Both banner networks are set, so the test can see which one is chosen.
        AdsWrapper.initialise(activity, new AdsConfig().fbBannerAdUnit("fb").admobBannerAdUnit("admob"));
        RelativeLayout layout = new RelativeLayout(activity);
        AdsWrapper.loadBanner(activity, layout, BannerPosition.BANNER_BOTTOM, calls);
        // The second load goes into the same layout.
        AdsWrapper.loadBanner(activity, layout, BannerPosition.BANNER_BOTTOM, calls);
        idle();

        // The second load adds no second view, yet the listener hears both loads.
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals("[banner, banner]", calls.toString());

        AdsWrapper.onDestroy(activity);
        // After onDestroy the old banner stays in the layout and a new one is added beside it, so
        // the count rises to 2.
        AdsWrapper.loadBanner(activity, layout, BannerPosition.BANNER_TOP, calls);
        assertEquals("the destroyed view is not reused", 2, layout.getChildCount());
    }

    @Test
    public void admobBannerTakesThePlaceOfAFailedFbBanner() {
        // In this test the empty FB id is the failure that AdMob must replace.
        AdsWrapper.initialise(activity, new AdsConfig().fbBannerAdUnit("").admobBannerAdUnit("admob"));
        RelativeLayout layout = new RelativeLayout(activity);
        AdsWrapper.loadBanner(activity, layout, BannerPosition.BANNER_TOP, calls);
        idle();

        // Only the AdMob view remains, so no failed FB view is left behind.
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals("[banner]", calls.toString());
    }

    @Test
    public void nativeAdsComeFromTheFirstNetworkThatHasThem() {
        LinearLayout promoted = new LinearLayout(activity);
        List<CrossPromoAd> promo = Collections.singletonList(new CrossPromoAd("Cat", null, "market://details?id=cat"));
        // Before initialise no network has native ads, so the cross-promo list is rendered
        // instead.
        AdsWrapper.renderNativeAds(activity, promoted, promo, calls);
        assertEquals("Cat", ((TextView) promoted.findViewById(R.id.txtNativeAdTitle)).getText().toString());
        // A click on the icon reaches the listener with that ad.
        promoted.findViewById(R.id.imgNativeAd).performClick();
        assertEquals("[promo Cat]", calls.toString());

        AdsWrapper.initialise(activity, new AdsConfig().fb("fb", "native", 1, 0).startApp("dev", "app", 1, 0));
        // Native ads load on the main looper, so the count is read after idle.
        idle();
        assertEquals("StartApp's 15, FB's left out", 15, AdsWrapper.loadNativeAds().size());

        LinearLayout fb = new LinearLayout(activity);
        // The first render after loading uses a layout without the layoutAds row.
        AdsWrapper.renderNativeAds(activity, fb, promo, calls);
        assertEquals(1, fb.getChildCount());
        assertNull(fb.findViewById(R.id.layoutAds));

        LinearLayout startApp = new LinearLayout(activity);
        // The next render gives StartApp's row, with one part per loaded ad.
        AdsWrapper.renderNativeAds(activity, startApp, promo, calls);
        assertEquals(15, ((ViewGroup) startApp.findViewById(R.id.layoutAds)).getChildCount());
    }

    @Test
    public void nativeAdContainerForwardsOnlyToStartAppAds() {
        final List<String> sent = new ArrayList<>();
        // The overrides record what the container forwards instead of sending anything.
        NativeAdDetails details = new NativeAdDetails("Ad", null) {
            @Override
            public void sendImpression(Context context) {
                sent.add("impression");
            }

            @Override
            public void sendClick(Context context) {
                sent.add("click");
            }
        };
        new NativeAdContainer(details).sendImpression(activity);
        new NativeAdContainer(details).sendClick(activity);
        // The FB container's click must pass without error, and it adds nothing to the list.
        new NativeAdContainer(new NativeAd(activity, "fb")).sendClick(activity);

        assertEquals("[impression, click]", sent.toString());
    }

    @Test
    public void offerWallOpensOnClickOnlyWithStartApp() {
        View hidden = new View(activity);
        // Without StartApp, prepareOfferWall returns null and hides the view.
        assertNull(AdsWrapper.prepareOfferWall(activity, hidden));
        assertEquals(View.GONE, hidden.getVisibility());

        AdsWrapper.initialise(activity, new AdsConfig().startApp("dev", "app", 1, 0));
        // Needed because the displayed message goes through CCLog.i, which is silent under
        // RELEASE.
        AdsWrapper.setDebugLogLevel(AdsWrapper.VERBOSE);
        View button = new View(activity);
        assertNotNull(AdsWrapper.prepareOfferWall(activity, button));
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Lets the display callback run before the log is read.
        idle();

        boolean displayed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TellaToAds")) {
            displayed |= item.msg.equals("StartAppOfferWall displayed");
        }
        assertTrue(displayed);
    }

    @Test
    public void giftIsShownOnceAndFadesOutOnClose() {
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        NativeAds.showNativeAd(activity, parent, calls);
        // A second show while the gift is up adds nothing.
        NativeAds.showNativeAd(activity, parent, calls);
        assertEquals(1, parent.getChildCount());
        assertTrue(NativeAds.isNativeAdShowing());

        ViewGroup gift = (ViewGroup) parent.getChildAt(0);
        // The two clicks go in the order that gives the expected click, then close.
        gift.getChildAt(0).performClick();
        gift.getChildAt(1).performClick();
        // Closing fades the gift out, so it is removed only after a second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, parent.getChildCount());
        assertFalse(NativeAds.isNativeAdShowing());
        assertEquals("[show, click, close]", calls.toString());

        NativeAds.showNativeAd(activity, parent, calls);
        // removeNativeAd takes the gift down at once, with no idle needed.
        NativeAds.removeNativeAd(parent);
        assertEquals(0, parent.getChildCount());
        assertFalse(NativeAds.isNativeAdShowing());
    }

    @Test
    public void onStartCachesTheChartboostInterstitial() {
        AdsWrapper.initialise(activity, new AdsConfig().chartboost("app", "signature", 1));
        // Before onStart nothing is cached.
        assertFalse(AdsWrapper.checkAvailableInterstitial(ChartBoostInterstitial.class));
        AdsWrapper.onStart(activity);
        AdsWrapper.onResume(activity);
        // Lets the cache request started by onStart finish.
        idle();
        assertTrue(AdsWrapper.checkAvailableInterstitial(ChartBoostInterstitial.class));

        // Stores the action; after the lifecycle calls and idle it has run once, and the shown ad
        // has left the cache.
        AdsWrapper.loadInterstitialWithAction(activity, calls, ChartBoostInterstitial.class);
        AdsWrapper.onPause(activity);
        AdsWrapper.onStop(activity);
        idle();
        assertEquals("[action]", calls.toString());
        assertFalse(AdsWrapper.checkAvailableInterstitial(ChartBoostInterstitial.class));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void helpers() {
        // Setup left the device offline.
        assertFalse(AdsWrapper.isNetAvailable(activity));
        connect(ConnectivityManager.TYPE_WIFI);
        assertTrue(AdsWrapper.isNetAvailable(activity));
        connect(ConnectivityManager.TYPE_MOBILE);
        // Mobile data alone also counts as online.
        assertTrue(AdsWrapper.isNetAvailable(activity));

        assertEquals(30f, AdsWrapper.convertDpToPixel(10, activity), 0.001f);
        assertEquals(10f, AdsWrapper.convertPixelsToDp(30, activity), 0.001f);

        AdsWrapper.setDebugLogLevel(AdsWrapper.VERBOSE);
        // An unknown level such as 7 is ignored, so LOGGING stays VERBOSE.
        AdsWrapper.setDebugLogLevel(7);
        assertEquals(AdsWrapper.VERBOSE, AdsWrapper.LOGGING);
    }
}
