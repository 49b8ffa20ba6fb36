/*
 * Wraps the MobileCore interstitial ad unit for the APP_START trigger behind the interstitial show
 * interfaces. The constructor registers this object as the SDK's ad-unit event listener and starts
 * a load. onAdUnitEvent then sets the shared available flag on a ready event and reloads after a
 * dismissal. isAvailable needs both that flag and the SDK's own readiness, and it requests a new
 * load whenever the answer is false. Each show variant clears the flag after showing, so the next
 * show waits for a fresh ready event.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.EndAdListener;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.MobileCore.AD_UNITS;
import com.ironsource.mobilcore.MobileCore.AD_UNIT_TRIGGER;

public class MobileCoreInterstitial implements ShowInterstital, ShowInterstitalEnd, AdUnitEventListener {

	/**
	 * Passed unchanged only by plain show(); showEnd and showWithAction supply their own
	 * callbacks.
	 */
	CallbackResponse callbackResponse = null;
	/**
	 * Set only by an INTERSTITIAL AD_UNIT_READY event and cleared after each successful show.
	 */
	boolean available = false;

	public MobileCoreInterstitial(final CallbackResponse callbackResponse) {

		this.callbackResponse = callbackResponse;
		// The listener is registered before the load, so the ready event produced by that load can
		// reach onAdUnitEvent.
		MobileCore.setAdUnitEventListener(this);
		MobileCore.loadAdUnit(AD_UNITS.INTERSTITIAL, AD_UNIT_TRIGGER.APP_START);
		CCLog.i("MobileCoreInterstitial init interstitial");
	}

	@Override
	public boolean isAvailable() {
		// Both conditions must hold. A flag still set after the SDK has dropped its ad yields
		// false.
		boolean result = available && MobileCore.isReady(AD_UNITS.INTERSTITIAL, AD_UNIT_TRIGGER.APP_START);

		CCLog.i("MobileCoreInterstitial isAvailable: " + result);

		if(!result) {
			// Calling isAvailable has a side effect: every false answer queues another load.
			MobileCore.loadAdUnit(AD_UNITS.INTERSTITIAL, AD_UNIT_TRIGGER.APP_START);
		}

		return result;
	}

	@Override
	public boolean show(final Activity activity) {
		boolean result = false;

		if(isAvailable()) {

			MobileCore.showInterstitial(activity, AD_UNIT_TRIGGER.APP_START, this.callbackResponse);

			available = false;

			result = true;
		}

		return result;
	}

	@Override
	public boolean showEnd(final Activity activity, final EndAdListener clickInterface) {

		boolean result = false;

		if(isAvailable()) {
			MobileCore.showInterstitial(activity, AD_UNIT_TRIGGER.APP_START, new CallbackResponse() {
				// This method is called as soon as the user clicks confirm or close
				// on the ad in the App
				@Override
				public void onConfirmation(AD_UNIT_TRIGGER trigger, TYPE type) {
					CCLog.i("MobileCoreInterstitial onConfirmation: " + type);
					// clickInterface runs on every confirmation, with no once-only guard.
					clickInterface.onClick();
				}
			});
			available = false;

			result = true;
		}

		return result;
	}

	@Override
	public boolean showWithAction(Activity activity, ActionAdListener actionAdListener) {
		boolean result = false;

		if(isAvailable()) {

			MobileCore.showInterstitial(activity, AD_UNIT_TRIGGER.APP_START, new CallbackResponse() {

				boolean actionDone = false;

				// This method is called as soon as the user clicks confirm or close
				// on the ad in the App
				@Override
				public void onConfirmation(AD_UNIT_TRIGGER trigger, TYPE type) {

					CCLog.i("MobileCoreInterstitial onConfirmation: " + type);

					// The flag keeps startAction to one call per show even if onConfirmation fires
					// more than once.
					if(!actionDone) {
						actionAdListener.startAction();
						actionDone = true;
					}
				}
			});
			available = false;

			result = true;
		} else {
			// Si no hay, mando directamente el start
			actionAdListener.startAction();
		}

		return result;
	}

	@Override
	public void onAdUnitEvent(AD_UNITS units, EVENT_TYPE eventType, AD_UNIT_TRIGGER... triggers) {

		CCLog.i("MobileCoreInterstitial onAdUnitEvent: " + units);
		CCLog.i("MobileCoreInterstitial event_type: " + eventType);
		for (AD_UNIT_TRIGGER trigger : triggers) {
			CCLog.i("MobileCoreInterstitial trigger: " + trigger);
		}

		// A dismissal starts loading the next interstitial. available stays false until the
		// resulting ready event arrives.
		if(units == AD_UNITS.INTERSTITIAL && eventType == EVENT_TYPE.AD_UNIT_DISMISSED) {
			MobileCore.loadAdUnit( AD_UNITS.INTERSTITIAL, AD_UNIT_TRIGGER.APP_START);
			CCLog.i("MobileCoreInterstitial refresh trigger: " + AD_UNIT_TRIGGER.APP_START);
		} else if(units == AD_UNITS.INTERSTITIAL && eventType == EVENT_TYPE.AD_UNIT_READY) {
			// The flag is set inside the loop, so a ready event carrying no triggers leaves
			// available unchanged.
			for (AD_UNIT_TRIGGER trigger : triggers) {
				CCLog.i("MobileCoreInterstitial received Ad: " + trigger);
				available = true;
			}
		}
	}
}
