/*
 * Adapts a StartApp full-screen ad and StartApp native ads to the interstitial and native-ad
 * interfaces. The constructor begins two loads. One is a batch of up to 15 native ads, whose
 * details are stored in nativeAds when they arrive. The other is an interstitial, whose shared
 * listener sets or clears the available flag. show and showWithAction consume that flag; show
 * reloads at once, while showWithAction reloads only when nothing was ready. getNativeAds wraps
 * the stored details, and render inflates one view per stored ad into a supplied container,
 * reporting an impression for each and a click when its icon is tapped.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.EndAdListener;
import com.tellato.android.ads.R;
import com.tellato.android.ads.nativeads.NativeAdContainer;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;
import java.util.List;

public class StartAppInterstitial implements ShowInterstital, ShowInterstitalEnd, NativeAds {

	/**
	 * Number of native ads requested in the single batch the constructor loads.
	 */
	private final int TOTAL_NATIVE_TO_LOAD = 15;

	private StartAppAd startAppAd;
	private StartAppNativeAd startAppNativeAd;
	/**
	 * Set by listener.onReceiveAd; cleared by onFailedToReceiveAd and by show().
	 */
	boolean available = false;
	Activity activity;

	public StartAppInterstitial(Activity activity, StartAppAd startAppAd, StartAppNativeAd startAppNativeAd) {

		this.activity = activity;
		this.startAppAd = startAppAd;
		this.startAppNativeAd = startAppNativeAd;

		this.startAppNativeAd.loadAd(new NativeAdPreferences()
	        .setAdsNumber(TOTAL_NATIVE_TO_LOAD)
	        .setAutoBitmapDownload(true)
	        .setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE100X100)
	        , new AdEventListener() {
			
			@Override
			public void onReceiveAd(Ad ad) {
				// Replaces the list with the SDK's current native ads. Until this runs, nativeAds
				// is null, getNativeAds returns an empty list and render draws nothing.
				nativeAds = StartAppInterstitial.this.startAppNativeAd.getNativeAds(); 
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad) {
		        CCLog.w("Error while loading Ad");        
			}
		});
		
		// listener is a field declared further down, but field initializers run before the
		// constructor body, so it is already non-null here.
		this.startAppAd.loadAd(listener);

		CCLog.i("StartAppInterstitial init");
	}

	/**
	 * Null until the first native batch arrives; replaced as a whole rather than appended to.
	 */
	List<NativeAdDetails> nativeAds;

	@Override
	public boolean isAvailable() {

		CCLog.i("StartAppInterstitial available:" + available);

		return available;
	}

	@Override
	public boolean show(Activity activity) {

		CCLog.i("StartAppInterstitial show interstitial");

		// Clears the flag and returns true without consulting isAvailable. The loadAd after showAd
		// queues the next interstitial through the shared listener.
		available = false;

		this.startAppAd.showAd();
		this.startAppAd.loadAd(listener);

		return true;
	}
	
	/**
	 * Every interstitial load uses this one listener, so the latest load result decides the flag.
	 */
	AdEventListener listener = new AdEventListener() {

		@Override
		public void onReceiveAd(Ad ad) {

			available = true;

			CCLog.i("StartAppInterstitial receive ad: " + available + " ready: " + ad.isReady());
		}

		@Override
		public void onFailedToReceiveAd(Ad ad) {
			available = false;

			CCLog.i("StartAppInterstitial receive ad failed: " + available);
		}
	};

	@Override
	public boolean showEnd(Activity activity, EndAdListener clickInterface) {

		// Forwards a back press to the ad and then calls clickInterface immediately. The method
		// returns true whatever the availability.
		this.startAppAd.onBackPressed();
		clickInterface.onClick();
		return true;
	}

	@Override
	public List<NativeAdContainer> getNativeAds() {
		List<NativeAdContainer> result = new ArrayList<NativeAdContainer>();
		
		if(nativeAds != null) { 
			for (NativeAdDetails nativeAdDetails : nativeAds) {
				result.add(new NativeAdContainer(nativeAdDetails));
			}
		}
		
		return result;
	}

	@Override
	public boolean showWithAction(Activity activity, final ActionAdListener actionAdListener) {

		boolean result = false;

		if(isAvailable()) {
			this.startAppAd.showAd(new AdDisplayListener() {
				// A click and then the hiding both report, so the flag keeps startAction to a
				// single call per show.
				boolean actionDone = false;

				/** Notify the ad was dismissed (= closed). **/
				@Override
				public void adHidden(Ad ad) {
					if (!actionDone) {
						actionDone = true;
						actionAdListener.startAction();
					}
				}

				@Override
				public void adDisplayed(Ad ad) {}

				@Override
				public void adClicked(Ad ad) {
					if (!actionDone) {
						actionDone = true;
						actionAdListener.startAction();
					}
				}

				@Override
				public void adNotDisplayed(Ad ad) {
					// If the ad cannot be displayed, the caller's action still starts.
					actionAdListener.startAction();
				}
			});
			
			result = true;
		} else {
			
			// With no ad ready, this only requests one and returns false; startAction is not
			// called on this path.
			this.startAppAd.loadAd(listener);
		}

		return result;
	}

	@Override
	public void render(Context context, LinearLayout templateContainer) {

		// A null or empty list leaves templateContainer and its layout params untouched.
		if(nativeAds != null && nativeAds.size() > 0) {
			
			float scale = context.getResources().getDisplayMetrics().density;
			// Converts 140 dp to pixels; for example, a density of 2.0 gives a 280 px tall
			// container.
			int dpHeightInPx = (int) (140 * scale);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			        RelativeLayout.LayoutParams.MATCH_PARENT, dpHeightInPx);
			templateContainer.setLayoutParams(params);
			
	        CCLog.i("StartAppInterstitial render native ads");
	        
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
	        // Inflating with a root attaches the layout to templateContainer and returns that
	        // root, so the findViewById below searches the whole container.
	        View vi = inflater.inflate(R.layout.natvie_ad_render, templateContainer);

	        LinearLayout linearLayout = vi.findViewById(R.id.layoutAds);
	        
	        for (final NativeAdDetails nativeAdDetails : nativeAds) {
	        	
	        	// An impression is reported for every ad on every render call, not once per ad.
	        	nativeAdDetails.sendImpression(context);
	        	
				// attachToRoot is false so the child can be filled in before addView places it in
				// the row.
				View childAd = inflater.inflate(R.layout.natvie_ad_part, linearLayout, false);
				
				childAd.setX(0);
				
				ImageView icon = childAd.findViewById(R.id.imgNativeAd);
				icon.setImageBitmap(nativeAdDetails.getImageBitmap());
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						nativeAdDetails.sendClick(context);
					}
				});
				
				TextView textViewTitle = childAd.findViewById(R.id.txtNativeAdTitle);
				textViewTitle.setText(nativeAdDetails.getTitle());
				
				linearLayout.addView(childAd);
			}
		}
	}
}
