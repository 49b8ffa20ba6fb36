/*
 * Shows at most one floating promo badge at a time in the bottom-right corner of a parent view,
 * with a static reference as the shared "showing" state. showNativeAd builds an 80x110 dp
 * container holding a randomly chosen image and a close icon, adds it to the parent, fades it in
 * and reports onShowAd. Tapping the image reports onClickAd. Tapping the close icon fades the
 * badge out, after which it is removed, onCloseAd fires and the reference is cleared.
 * removeNativeAd removes the badge at once, with no animation and no listener callback.
 */
package com.tellato.android.ads.nativeads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.R;

import java.util.Random;

public class NativeAds {
	
	static int[] images = {
		R.drawable.ads_prezent,
		R.drawable.ads_prezent2,
		R.drawable.ads_prezent3,
		R.drawable.ads_prezent4,
		R.drawable.ads_prezent5,
		R.drawable.ads_prezent6,
	};
	
	/**
	 * Non-null exactly while a badge is attached. Because it is static, a single badge is shared
	 * across all callers.
	 */
	private static RelativeLayout nativeAdReference = null;
	
	private NativeAds() { /* Cannot instanciate */ }
	
	public static void showNativeAd(final Context context, final ViewGroup parent, NativeAdsListener nativeAdsListener) {
		// A call made while a badge is already showing does nothing and notifies no listener.
		if(nativeAdReference == null) {

			// Cargo la animacion de fade in
			final Animation animationFadeIn  = AnimationUtils.loadAnimation(context, R.anim.ads_fade_in);
			
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			float density = metrics.density;
			
			// Todo el contenedor del prezent
			final RelativeLayout relativeLayout = new RelativeLayout(context);
			// Converts dp to pixels; for example, a density of 2.0 gives a 160x220 px box.
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int)(80 * density), (int)(110 * density));
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			relativeLayout.setLayoutParams(rlp);
			
			// Cargo la animacion de fade out
			final Animation animationFadeOut = AnimationUtils.loadAnimation(context, R.anim.ads_fade_out);

			animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					parent.removeView(relativeLayout);
					
					nativeAdsListener.onCloseAd();
					
					// The reference is cleared only after the fade-out ends. Until then,
					// isNativeAdShowing stays true and new showNativeAd calls are ignored.
					nativeAdReference = null;
				}
			});

			// Imagen del Prezent
			ImageView imageViewPrezent = new ImageView(context);
			imageViewPrezent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CCLog.i("Ad clicked");
					nativeAdsListener.onClickAd();
				}
			});
			
			// Random de una de las publis
			Random rnd = new Random();
			// nextInt(6) picks an index from 0 to 5, each with equal chance.
			imageViewPrezent.setImageResource(images[rnd.nextInt(images.length)]);
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageViewPrezent.setLayoutParams(lp);
			
			relativeLayout.addView(imageViewPrezent);
			
			ImageView imageViewClose = new ImageView(context);
			imageViewClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CCLog.i("Ad closed");
					relativeLayout.startAnimation(animationFadeOut);
				}
			});
			imageViewClose.setImageResource(R.drawable.ads_close);
			
			RelativeLayout.LayoutParams lpclose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lpclose.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lpclose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpclose.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageViewClose.setLayoutParams(lpclose);
			
			relativeLayout.addView(imageViewClose);

			parent.addView(relativeLayout);

			// Set only after the badge is attached, so isNativeAdShowing turns true together with
			// onShowAd.
			nativeAdReference = relativeLayout;
			
			relativeLayout.startAnimation(animationFadeIn);
			
			nativeAdsListener.onShowAd();
		}
	}
	
	public static boolean isNativeAdShowing(){
		return nativeAdReference != null;
	}

	/**
	 * Removes the badge from layoutMain, not from the parent captured by showNativeAd. onCloseAd
	 * is not called. If removeView throws, the failure is logged and the reference stays set.
	 */
	public static void removeNativeAd(RelativeLayout layoutMain) {
		try {
			if(nativeAdReference != null) {
				layoutMain.removeView(nativeAdReference);
				nativeAdReference = null;
			}
		} catch(Exception e) {
			CCLog.e("Failed to remove ad");
		}
	}
	
}
