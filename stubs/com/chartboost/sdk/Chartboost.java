/*
 * Stand-in for the Chartboost SDK. It draws no ad: caching an interstitial succeeds once the SDK
 * was started with an app id and the location is not empty, and fails otherwise; showing a cached
 * one reports it displayed, then dismissed, and takes it out of the cache. Callbacks are posted to
 * the main looper.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Set<String> cached = new HashSet<>();
    private static String appId;
    private static ChartboostDelegate delegate;

    private Chartboost() {}

    public static void startWithAppId(Activity activity, String id, String signature) {
        appId = id;
    }

    public static void setLoggingLevel(CBLogging.Level level) {}

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {}

    public static void onStart(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void cacheInterstitial(final String location) {
        HANDLER.post(() -> {
            boolean ok = appId != null && !appId.isEmpty() && location != null && !location.isEmpty();
            if (ok) {
                cached.add(location);
            }
            if (delegate != null) {
                if (ok) {
                    delegate.didCacheInterstitial(location);
                } else {
                    delegate.didFailToLoadInterstitial(location);
                }
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(final String location) {
        if (cached.remove(location)) {
            HANDLER.post(() -> {
                if (delegate != null) {
                    delegate.didDisplayInterstitial(location);
                    delegate.didDismissInterstitial(location);
                }
            });
        }
    }
}
