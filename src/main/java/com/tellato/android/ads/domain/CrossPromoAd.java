package com.tellato.android.ads.domain;

import android.graphics.Bitmap;

/**
 * One of the caller's own apps, shown when no network has native ads: its title, its icon and the
 * store link that the click listener opens.
 */
public class CrossPromoAd {
    /**
     * All fields are final: the ad cannot change once built.
     */
    private final String title;
    private final Bitmap icon;
    private final String link;

    /**
     * Nothing is checked; the tests pass a null icon, which shows no image.
     */
    public CrossPromoAd(String title, Bitmap icon, String link) {
        this.title = title;
        this.icon = icon;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

}
