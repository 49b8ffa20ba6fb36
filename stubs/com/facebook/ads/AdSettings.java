/*
 * Stand-in for Facebook Audience Network's AdSettings. Test devices matter only to the ad server,
 * which is not here, so nothing is kept.
 */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevices(String[] deviceIds) {}
}
