/*
 * Stand-in for AdColony's AdColonyAd: one ad of a zone. It draws no ad: a show in a zone that
 * AdColony.configure named plays it at once, posted to the main looper: started, then the attempt
 * finished as shown; the zone is then reported available again for its next ad. In a zone that
 * is not configured a show reports nothing.
 */
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public class AdColonyAd {
    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    final String zoneId;
    AdColonyAdListener listener;
    private boolean shown;

    AdColonyAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean shown() {
        return shown;
    }

    public void show() {
        if (!AdColony.hasZone(zoneId)) {
            return;
        }
        HANDLER.post(() -> {
            if (listener != null) {
                listener.onAdColonyAdStarted(this);
            }
            shown = true;
            finished();
            if (listener != null) {
                listener.onAdColonyAdAttemptFinished(this);
            }
            AdColony.reportAvailable(zoneId);
        });
    }

    /** What a kind of ad does once it has run, before its listener hears of it. */
    void finished() {}
}
