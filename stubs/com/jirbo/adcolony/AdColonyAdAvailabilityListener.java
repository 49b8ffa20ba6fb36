/* Stand-in for AdColony's AdColonyAdAvailabilityListener: told when a zone has an ad to play, or has none. */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
