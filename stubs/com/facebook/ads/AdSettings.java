/* Stand-in for Facebook Audience Network's AdSettings: the test devices are only kept. */
package com.facebook.ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdSettings {
    static final List<String> testDevices = new ArrayList<>();

    public static void addTestDevices(String[] deviceIds) {
        testDevices.addAll(Arrays.asList(deviceIds));
    }
}
