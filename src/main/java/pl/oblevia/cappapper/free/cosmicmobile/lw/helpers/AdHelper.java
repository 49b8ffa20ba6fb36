package pl.oblevia.cappapper.free.cosmicmobile.lw.helpers;

import android.app.Activity;

import com.tellato.android.ads.AdsConfig;
import com.tellato.android.ads.AdsWrapper;

/**
 * Sets up the ad library with the app's ad units. The ids are placeholders: the real ones are not
 * known here.
 */
public class AdHelper {

	private static final String ADMOB_INTERSTITIAL_UNIT = "ca-app-pub-0000000000000000/0000000000";
	private static final String FB_INTERSTITIAL_PLACEMENT = "000000000000000_000000000000001";
	private static final String FB_NATIVE_PLACEMENT = "000000000000000_000000000000002";
	private static final String CHARTBOOST_APP_ID = "000000000000000000000001";
	private static final String CHARTBOOST_APP_SIGNATURE = "0000000000000000000000000000000000000001";
	private static final String ADCOLONY_APP_ID = "app000000000000000001";
	private static final String ADCOLONY_ZONE_ID = "vz000000000000000001";
	private static final String ADCOLONY_REWARDED_ZONE_ID = "vz000000000000000002";
	private static final String APPNEXT_PLACEMENT = "00000000-0000-0000-0000-000000000001";
	private static final String STARTAPP_DEVELOPER_ID = "100000001";
	private static final String STARTAPP_APP_ID = "200000001";
	private static final String MOBILECORE_DEVELOPER_HASH = "0000000000000000000000000001";

	/**
	 * Static helper only; no instances.
	 */
	private AdHelper() {}

	/**
	 * Every interstitial network takes part with the same weight, and each one that can show an
	 * end ad takes part in the end ad too. Only the first call has effect.
	 */
	public static void initAds(Activity activity) {
		// With every network set up, each has weight 10: seven share the interstitial pick at 1 in
		// 7, and five share the end pick at 1 in 5.
		AdsConfig adsConfig = new AdsConfig()
				.admobInterstitialAdUnit(ADMOB_INTERSTITIAL_UNIT, 10)
				.fb(FB_INTERSTITIAL_PLACEMENT, FB_NATIVE_PLACEMENT, 10, 10)
				.chartboost(CHARTBOOST_APP_ID, CHARTBOOST_APP_SIGNATURE, 10)
				.adColony(ADCOLONY_APP_ID, ADCOLONY_ZONE_ID, ADCOLONY_REWARDED_ZONE_ID, 10, 10)
				.appnext(APPNEXT_PLACEMENT, 10, 10)
				.startApp(STARTAPP_DEVELOPER_ID, STARTAPP_APP_ID, 10, 10)
				.mobileCore(MOBILECORE_DEVELOPER_HASH, 10, 10);
		// The MobileCore callback is read when the network is set up, so it goes in first.
		AdsWrapper.initialiseListeners(adsConfig);
		AdsWrapper.initialise(activity, adsConfig);
	}
}
