/*
 * Builds the cross-promo view inside a container that the caller supplies. It inflates the outer
 * layout into that container, then adds one inflated part per ad to its inner row, and wires a
 * click on each icon to the caller's listener. No state is kept, so each call adds a fresh set of
 * views.
 */
package com.tellato.android.ads.crosspromo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellato.android.ads.CrossPromoClickListener;
import com.tellato.android.ads.R;
import com.tellato.android.ads.domain.CrossPromoAd;

import java.util.List;

/**
 * Lays cross-promo ads out the way StartAppInterstitial lays out native ads: one natvie_ad_part
 * per ad, with its icon and title, in the layoutAds row of natvie_ad_render.
 */
public class CrossPromoInterstitial {

    /**
     * Only the static render is meant to be called.
     */
    private CrossPromoInterstitial() {}

    public static void render(Context context, LinearLayout templateContainer, List<CrossPromoAd> crossPromoAds, final CrossPromoClickListener crossPromoClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root and no attach flag, inflate attaches the layout to
        // templateContainer and returns the container itself, so the lookup below searches inside
        // it.
        View vi = inflater.inflate(R.layout.natvie_ad_render, templateContainer);
        LinearLayout linearLayout = vi.findViewById(R.id.layoutAds);

        // An empty list leaves the row with no parts.
        for (final CrossPromoAd crossPromoAd : crossPromoAds) {
            // Passing false gives the part the row's layout params but leaves the adding to
            // addView below.
            View childAd = inflater.inflate(R.layout.natvie_ad_part, linearLayout, false);

            ImageView icon = childAd.findViewById(R.id.imgNativeAd);
            icon.setImageBitmap(crossPromoAd.getIcon());
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // crossPromoAd is a fresh final variable on each pass, so each icon reports
                    // its own ad, not the last one.
                    crossPromoClickListener.onClick(crossPromoAd);
                }
            });

            TextView textViewTitle = childAd.findViewById(R.id.txtNativeAdTitle);
            textViewTitle.setText(crossPromoAd.getTitle());

            linearLayout.addView(childAd);
        }
    }
}
