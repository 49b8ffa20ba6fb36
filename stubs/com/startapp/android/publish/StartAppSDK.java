/* Stand-in for StartApp's StartAppSDK: keeps the ids that its ads load with. */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
    static String appId;

    private StartAppSDK() {}

    public static void init(Activity activity, String developerId, String applicationId, boolean returnAds) {
        appId = applicationId;
    }

    /** Part of the stand-in, for its native ads: whether init was given an app id. */
    public static boolean hasAppId() {
        return appId != null && !appId.isEmpty();
    }
}
