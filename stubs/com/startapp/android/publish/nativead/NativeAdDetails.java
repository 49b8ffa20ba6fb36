/*
 * Stand-in for StartApp's NativeAdDetails: one native ad, with a title and a blank image of the
 * asked size. Impressions and clicks would go to StartApp's servers, which are not here.
 */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public class NativeAdDetails {
    private final String title;
    private final Bitmap imageBitmap;

    protected NativeAdDetails(String title, Bitmap imageBitmap) {
        this.title = title;
        this.imageBitmap = imageBitmap;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void sendImpression(Context context) {}

    public void sendClick(Context context) {}
}
