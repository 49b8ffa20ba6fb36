/* Stand-in for AdColony's AdColonyV4VCListener: told the reward of a rewarded ad that ran. */
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
