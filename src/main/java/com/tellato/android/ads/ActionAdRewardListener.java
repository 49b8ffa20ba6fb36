package com.tellato.android.ads;

/**
 * Told how a rewarded ad ended: the network and the amount on success.
 */
public interface ActionAdRewardListener {
    /**
     * network names the source, as "adcolony" with amount 1 in tests.
     */
    void startActionSuccess(String network, int amount);

    void startActionFailed();
}
