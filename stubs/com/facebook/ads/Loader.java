/*
 * Part of the Facebook Audience Network stand-in: reports a load, posted to the main looper, as
 * loaded when the placement id is not empty and as an error when it is empty. It draws no ad.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

class Loader {
    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    static void load(final Ad ad, final String placementId, final AdListener listener, final Runnable onLoaded) {
        HANDLER.post(() -> {
            if (placementId != null && !placementId.isEmpty()) {
                onLoaded.run();
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            } else if (listener != null) {
                listener.onError(ad, new AdError("No placement id"));
            }
        });
    }
}
