/*
 * Stand-in for StartApp's StartAppNativeAd: a load, posted to the main looper, receives as many
 * ads as the preferences ask for when StartAppSDK.init was given an app id, else fails.
 */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;

public class StartAppNativeAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {}

    @Override
    public boolean isReady() {
        return !nativeAds.isEmpty();
    }

    public void loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
        handler.post(() -> {
            ArrayList<NativeAdDetails> ads = new ArrayList<>();
            // The ads are made here, titled "Ad 1", "Ad 2" and so on, each with a blank image,
            // where StartApp fetches real ones from its servers.
            if (StartAppSDK.hasAppId()) {
                int size = preferences.imageSize.size;
                for (int i = 1; i <= preferences.adsNumber; i++) {
                    ads.add(new NativeAdDetails("Ad " + i, Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)));
                }
            }
            nativeAds = ads;
            if (ads.isEmpty()) {
                listener.onFailedToReceiveAd(this);
            } else {
                listener.onReceiveAd(this);
            }
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
