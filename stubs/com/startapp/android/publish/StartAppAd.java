/*
 * Stand-in for StartApp's StartAppAd. It draws no ad: a load reports received when StartAppSDK.init
 * was given an app id that is not empty, else failed; a show of a loaded ad (or of the offer wall,
 * which needs no load) reports displayed, then hidden; a show with nothing loaded reports not
 * displayed. Callbacks are posted to the main looper.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class StartAppAd implements Ad {
    public enum AdMode {
        OFFERWALL
    }

    static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public StartAppAd(Context context) {}

    @Override
    public boolean isReady() {
        return loaded;
    }

    public void loadAd(final AdEventListener listener) {
        HANDLER.post(() -> {
            loaded = StartAppSDK.hasAppId();
            if (loaded) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public boolean showAd() {
        return showAd(null);
    }

    public boolean showAd(AdDisplayListener listener) {
        boolean shown = loaded;
        loaded = false;
        report(shown, listener);
        return shown;
    }

    public boolean showAd(AdMode adMode, AdDisplayListener listener) {
        boolean shown = StartAppSDK.hasAppId();
        report(shown, listener);
        return shown;
    }

    private void report(final boolean shown, final AdDisplayListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(() -> {
            if (shown) {
                listener.adDisplayed(this);
                // Hidden follows at once here; StartApp sends it only when the user closes the ad.
                listener.adHidden(this);
            } else {
                listener.adNotDisplayed(this);
            }
        });
    }

    public void onResume() {}

    public void onPause() {}

    /** Closes an ad on screen; none is ever drawn here, so there is nothing to close. */
    public void onBackPressed() {}
}
