/*
 * Sends every message to Android's log under one tag, so they can be filtered together. The level
 * check reads AdsWrapper.LOGGING on each call, so a change to it takes effect at once.
 */
package com.tellato.android.ads;

import android.util.Log;

/**
 * The library's log: info and warnings only while AdsWrapper.LOGGING is VERBOSE, errors always.
 */
public class CCLog {
    private static final String TAG = "TellaToAds";

    public static void i(String message) {
        if (AdsWrapper.LOGGING == AdsWrapper.VERBOSE) {
            Log.i(TAG, message);
        }
    }

    public static void w(String message) {
        if (AdsWrapper.LOGGING == AdsWrapper.VERBOSE) {
            Log.w(TAG, message);
        }
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
