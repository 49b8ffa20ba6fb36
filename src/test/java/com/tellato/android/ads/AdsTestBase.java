/*
 * Gives every test a fresh Robolectric activity, a recording listener and a known start. Before
 * each test it resets the static state of the library and SDK classes, puts logging back to
 * RELEASE and leaves no network connected. Helpers then let a test connect one network, run the
 * main looper and fix the index of AdsWrapper's weighted draw.
 */
package com.tellato.android.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.ironsource.mobilcore.MobileCore;
import com.jirbo.adcolony.AdColony;
import com.startapp.android.publish.StartAppSDK;
import com.tellato.android.ads.domain.CrossPromoAd;
import com.tellato.android.ads.nativeads.NativeAds;
import com.tellato.android.ads.nativeads.NativeAdsListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Random;

/**
 * AdsWrapper, the gift helper and the SDK stand-ins keep their state in static fields, and
 * Robolectric keeps its class loader between tests: each test starts from a cleared state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdsTestBase {

    /**
     * Rebuilt before each test, so views from one test do not carry into the next.
     */
    protected Activity activity;
    /**
     * JUnit makes one instance per test method, so each test starts with an empty record.
     */
    protected final Calls calls = new Calls();

    /** Every listener of the library, writing down what it is told, in order. */
    public static class Calls extends ArrayList<String> implements ActionAdListener, ActionAdRewardListener, EndAdListener,
            BannerAdListener, CrossPromoClickListener, NativeAdsListener {
        public void startAction() { add("action"); }
        /**
         * Writes the network and amount with spaces, for example "success adcolony 1".
         */
        public void startActionSuccess(String network, int amount) { add("success " + network + " " + amount); }
        public void startActionFailed() { add("failed"); }
        /**
         * Both onClick overloads write to the one list, the end listener as "end" and the
         * cross-promo one as "promo" plus the title, so a test can assert the exact sequence as
         * one string.
         */
        public void onClick() { add("end"); }
        public void onAdLoaded() { add("banner"); }
        public void onClick(CrossPromoAd ad) { add("promo " + ad.getTitle()); }
        public void onShowAd() { add("show"); }
        public void onClickAd() { add("click"); }
        public void onCloseAd() { add("close"); }
    }

    @Before
    public void resetAds() throws Exception {
        // Walks every static field of these classes through reflection, private ones included.
        for (Class<?> c : new Class<?>[]{AdsWrapper.class, NativeAds.class, Chartboost.class, MobileCore.class, AdColony.class, StartAppSDK.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Instance fields and synthetic fields are skipped.
                if (!Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(null);
                // Collections and maps are emptied in place, so a final field holding one is reset
                // too.
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (value instanceof Random) {
                    // A new Random is set, so a draw fixed by pick in an earlier test does not
                    // carry over.
                    f.set(null, new Random());
                } else if (f.getType() == boolean.class) {
                    // Booleans go back to false, while other primitives keep their values.
                    f.setBoolean(null, false);
                } else if (!f.getType().isPrimitive() && !f.getType().isArray() && !Modifier.isFinal(f.getModifiers())) {
                    f.set(null, null);
                }
            }
        }
        // Set explicitly, because a test may have switched logging to VERBOSE.
        AdsWrapper.LOGGING = AdsWrapper.RELEASE;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test starts offline until it calls connect.
        connect(-1);
    }

    /** Runs what the SDKs have posted to the main looper, as Android would next. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves only the given network connected; -1 leaves none. */
    protected void connect(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting null removes the entry for that type, so neither Wi-Fi nor mobile reads as
        // connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        if (type >= 0) {
            // Marked CONNECTED and available, the state that a connectivity check reads.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        }
    }

    /** Makes AdsWrapper's weighted pick draw the given index. */
    protected static void pick(final int index) throws Exception {
        // Swaps the private static random for one whose nextInt returns the index whatever bound
        // is passed. The test must therefore choose a slot inside the weight total, as
        // AdsWrapperTest does with 0-1 for FB and 2-4 for StartApp.
        Field f = AdsWrapper.class.getDeclaredField("random");
        f.setAccessible(true);
        f.set(null, new Random() {
            @Override
            public int nextInt(int bound) {
                return index;
            }
        });
    }
}
