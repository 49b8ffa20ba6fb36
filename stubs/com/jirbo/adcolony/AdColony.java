/*
 * Stand-in for the AdColony SDK. It draws no ad: configure keeps the zones it is given that are
 * not empty and reports each of them available to the availability listeners, posted to the main
 * looper; the ads of those zones play at once (see AdColonyAd).
 */
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdColony {
    private static final Set<String> zones = new HashSet<>();
    private static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<>();
    private static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<>();
    private static boolean configured;

    private AdColony() {}

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        configured = true;
        for (String zoneId : zoneIds) {
            if (zoneId != null && !zoneId.isEmpty()) {
                zones.add(zoneId);
                reportAvailable(zoneId);
            }
        }
    }

    public static boolean isConfigured() {
        return configured;
    }

    /**
     * An empty body here; AdColony itself uses resume and pause to track the activity it shows ads
     * in.
     */
    public static void resume(Activity activity) {}

    public static void pause() {}

    public static void onBackPressed() {}

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.add(listener);
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.add(listener);
    }

    static boolean hasZone(String zoneId) {
        return zones.contains(zoneId);
    }

    static void reportAvailable(final String zoneId) {
        AdColonyAd.HANDLER.post(() -> {
            for (AdColonyAdAvailabilityListener listener : new ArrayList<>(availabilityListeners)) {
                listener.onAdColonyAdAvailabilityChange(true, zoneId);
            }
        });
    }

    static void reportReward(AdColonyV4VCReward reward) {
        for (AdColonyV4VCListener listener : new ArrayList<>(v4vcListeners)) {
            listener.onAdColonyV4VCReward(reward);
        }
    }
}
