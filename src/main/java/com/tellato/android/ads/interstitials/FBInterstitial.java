/*
 * Holds one Facebook Audience Network interstitial and one native ad, and starts loading both in
 * the constructor. The class is the interstitial's default listener: its onAdLoaded sets
 * available, and isAvailable reinstalls it and starts a load whenever nothing is ready. Each show
 * path calls isAvailable, clears the flag and swaps in a one-off listener for that show. The
 * default listener comes back only through isAvailable, the action helper, or the showEnd
 * callbacks. The native ad is offered through getNativeAds once loaded and is drawn into a
 * caller's layout by render, which marks it used.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.EndAdListener;
import com.tellato.android.ads.nativeads.NativeAdContainer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FBInterstitial implements ShowInterstital, ShowInterstitalEnd, InterstitialAdListener, NativeAds {

    /**
     * Set only by this class's onAdLoaded and cleared by every show path before it shows.
     */
    boolean available = false;
    /**
     * Set by the native ad's load callback and cleared by render.
     */
    boolean availableNative = false;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private Activity activity;

    public FBInterstitial(Activity activity, final InterstitialAd interstitialAd, NativeAd nativeAd) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
        // The listener is in place before the first load, so its completion reaches onAdLoaded.
        this.interstitialAd.setAdListener(this);
        this.refreshAd();
        this.nativeAd = nativeAd;
        this.nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                CCLog.i("FBNative native onError"+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                CCLog.i("FBNative native onAdLoaded");
                availableNative = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                CCLog.i("FBNative native onAdClicked");
            }
        });
        this.nativeAd.loadAd();
        CCLog.i("FBInterstitial init");
    }

    @Override
    public boolean isAvailable() {
        // While nothing is loaded, each poll reinstalls this class as listener, undoing any
        // one-off listener, and asks for another load.
        if (!available) {
            this.interstitialAd.setAdListener(this);
            this.refreshAd();
        }
        CCLog.w("FBInterstitial isAvailable: " + available);
        return this.available;
    }

    /**
     * Exceptions from loadAd are caught and logged, so callers, the constructor included, never
     * see them and the flag simply stays false.
     */
    private void refreshAd() {
        try {
            this.interstitialAd.loadAd();
        } catch (Exception e) {
            CCLog.w("FBInterstitial loadAd failed");
        }
    }

    @Override
    public boolean show(Activity activity) {
        boolean result = false;
        if (isAvailable()) {
            // Cleared before showing so a repeated call while the ad is on screen is refused.
            available = false;
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // This reload runs under the one-off listener, whose onAdLoaded is empty. The
                    // flag therefore stays false until a later isAvailable call reinstalls this
                    // class and loads again.
                    refreshAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });
            // If show() throws, the method returns false with the flag already cleared.
            try {
                interstitialAd.show();
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public boolean showWithAction(Activity activity, final ActionAdListener actionAdListener) {
        boolean result = false;
        if (isAvailable()) {
            available = false;
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The default listener is restored before refreshAd, so the reload's
                    // completion sets available again.
                    startActionWithClearListeners(actionAdListener);
                    refreshAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });
            try {
                interstitialAd.show();
                result = true;
            } catch (Exception e) {
                // When show() throws, the action runs at once so the caller is not left waiting,
                // and the method returns false.
                startActionWithClearListeners(actionAdListener);
            }
        }

        return result;
    }

    private void startActionWithClearListeners(ActionAdListener actionAdListener) {
        // Restored before the action runs, so any ad event raised during the action goes to this
        // class's handlers.
        interstitialAd.setAdListener(this);
        actionAdListener.startAction();
    }

    @Override
    public boolean showEnd(Activity activity, final EndAdListener clickInterface) {
        boolean rez = false;
        if (isAvailable()) {
            available = false;
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The first of click or dismissal swaps this class back in. The later event
                    // then lands in the empty default handler, so onClick runs once.
                    interstitialAd.setAdListener(FBInterstitial.this);
                    clickInterface.onClick();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    interstitialAd.setAdListener(FBInterstitial.this);
                    clickInterface.onClick();
                }
            });
            available = false;
            try {
                interstitialAd.show();
                rez = true;
            } catch (Exception e) {
                // On failure onClick is not called here, unlike the unavailable branch below.
                CCLog.e("FBInterstitial showEnd failed");
            }
        } else {
            // With no ad ready, the caller continues at once and the method returns false.
            clickInterface.onClick();
        }
        return rez;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        CCLog.i("FBInterstitial onError: "+adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The only place the interstitial flag becomes true, and it does so only while this class
        // is the registered listener.
        this.available = true;
        CCLog.i("FBInterstitial onAdLoaded");
        CCLog.i("FBInterstitial onAdLoaded: "+ad.toString());
    }

    @Override
    public void onAdClicked(Ad ad) {
        CCLog.i("FBInterstitial onAdClicked");
    }

    @Override
    public List<NativeAdContainer> getNativeAds() {
        CCLog.i("FBInterstitial getNativeAds is available: " + this.availableNative);
        List<NativeAdContainer> result;
        if (this.availableNative) {
            result = Arrays.asList(new NativeAdContainer(this.nativeAd));
        } else {
            result = Collections.emptyList();
        }
        return result;
    }

    @Override
    public void render(Context context, LinearLayout templateContainer) {
        CCLog.i("FBNative render");
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts 300 dp to pixels; for example, a density of 2.0 gives 600 px for the container
        // height.
        int px = (int) (300 * scale);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, px);
        templateContainer.setLayoutParams(params);

        View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
        templateContainer.addView(adView);
        // Nothing in this class loads the native ad again, so after one render getNativeAds
        // returns an empty list.
        this.availableNative = false;
    }
}
