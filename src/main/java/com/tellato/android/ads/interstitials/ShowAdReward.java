/*
 * Lets a caller ask whether a network has a rewarded ad ready, then show it with a listener for
 * the outcome.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdRewardListener;

/**
 * One network's rewarded ad.
 */
public interface ShowAdReward {
    boolean isAvailableAdrewards();

    boolean showAdRewardWithAction(Activity activity, ActionAdRewardListener actionAdRewardListener);
}
