/*
 * Stand-in for the MobileCore SDK. It draws no ad: loading an ad unit makes it ready for its
 * trigger when init was given a developer hash that is not empty, and sends AD_UNIT_READY with
 * that trigger, else AD_UNIT_LOAD_ERROR; showing a ready interstitial sends AD_UNIT_SHOW, calls
 * the CallbackResponse as closed and sends AD_UNIT_DISMISSED. Events go to the one listener set
 * last and are posted to the main looper.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class MobileCore {
    public enum LOG_TYPE {
        DEBUG
    }

    public enum AD_UNITS {
        INTERSTITIAL,
        DIRECT_TO_MARKET,
        STICKEEZ
    }

    public enum AD_UNIT_TRIGGER {
        APP_START,
        ACTION_START
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Set<String> ready = new HashSet<>();
    private static String developersHash;
    private static AdUnitEventListener adUnitEventListener;

    private MobileCore() {}

    public static void init(Activity activity, String hash, LOG_TYPE logType, AD_UNITS... adUnits) {
        developersHash = hash;
    }

    public static void setAdUnitEventListener(AdUnitEventListener listener) {
        adUnitEventListener = listener;
    }

    public static void loadAdUnit(final AD_UNITS adUnit, final AD_UNIT_TRIGGER trigger) {
        HANDLER.post(() -> {
            if (developersHash != null && !developersHash.isEmpty()) {
                ready.add(adUnit + "/" + trigger);
                send(adUnit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY, trigger);
            } else {
                send(adUnit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_LOAD_ERROR, trigger);
            }
        });
    }

    public static boolean isReady(AD_UNITS adUnit, AD_UNIT_TRIGGER trigger) {
        return ready.contains(adUnit + "/" + trigger);
    }

    public static void showInterstitial(Activity activity, final AD_UNIT_TRIGGER trigger, final CallbackResponse callbackResponse) {
        if (ready.remove(AD_UNITS.INTERSTITIAL + "/" + trigger)) {
            HANDLER.post(() -> {
                send(AD_UNITS.INTERSTITIAL, AdUnitEventListener.EVENT_TYPE.AD_UNIT_SHOW, trigger);
                if (callbackResponse != null) {
                    callbackResponse.onConfirmation(trigger, CallbackResponse.TYPE.INTERSTITIAL_CLOSED);
                }
                // Closed and dismissed follow at once here; in MobileCore they wait for the user
                // to leave the interstitial.
                send(AD_UNITS.INTERSTITIAL, AdUnitEventListener.EVENT_TYPE.AD_UNIT_DISMISSED, trigger);
            });
        }
    }

    private static void send(AD_UNITS adUnit, AdUnitEventListener.EVENT_TYPE eventType, AD_UNIT_TRIGGER trigger) {
        if (adUnitEventListener != null) {
            adUnitEventListener.onAdUnitEvent(adUnit, eventType, trigger);
        }
    }
}
