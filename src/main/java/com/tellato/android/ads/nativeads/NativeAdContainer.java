/*
 * Holds either a StartApp native ad or a Facebook native ad, chosen by the constructor used, and
 * forwards impression and click reports to the StartApp ad.
 */
package com.tellato.android.ads.nativeads;

import android.content.Context;

import com.facebook.ads.NativeAd;
import com.startapp.android.publish.nativead.NativeAdDetails;

public class NativeAdContainer {
    
    NativeAdDetails nativeAdDetails = null;
    NativeAd nativeAd = null;
    
    public NativeAdContainer(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
    
    public NativeAdContainer(NativeAdDetails nativeAdDetails) {
		this.nativeAdDetails = nativeAdDetails;
	}
    
    public void sendImpression(Context c) {
        
        // Only StartApp-backed containers report. For a Facebook-backed one, this and sendClick do
        // nothing.
        if(nativeAdDetails != null) {
            this.nativeAdDetails.sendImpression(c);
        }
    }
    
    
    public void sendClick(Context c) {
        
        if(nativeAdDetails != null) {
            this.nativeAdDetails.sendClick(c);
        }
    }
}
