/* Stand-in for AppNext's InterstitialConfig: how the interstitial behaves on screen. */
package com.appnext.ads.interstitial;

public class InterstitialConfig {
    private boolean backButtonCanClose;
    private boolean autoPlay;
    private boolean mute;
    private String creativeType;

    public void setBackButtonCanClose(boolean backButtonCanClose) {
        this.backButtonCanClose = backButtonCanClose;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }

    @Override
    public String toString() {
        return "backButtonCanClose=" + backButtonCanClose + ", autoPlay=" + autoPlay + ", mute=" + mute + ", creativeType=" + creativeType;
    }
}
