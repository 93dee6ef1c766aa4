/*
 * Static helpers pass a banner's ad load and lifecycle calls on to its AdView, so an activity
 * needs no ad code of its own; only the three lifecycle calls tolerate a null view.
 */
package com.lorsatec.utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Ties a banner AdView to its activity. The activity passes its resume, pause and destroy on to
 * the view; the view is null there when the activity's onCreate failed before setUpAds.
 */
public class GooglePlayServicesAds {

    /**
     * Needs a non-null view: unlike the other three, it dereferences adView at once.
     */
    public static void setUpAds(AdView adView, AdRequest adRequest) {
        adView.loadAd(adRequest);
    }

    public static void resumeAds(AdView adView) {
        if (adView != null) {
            adView.resume();
        }
    }

    public static void pauseAds(AdView adView) {
        if (adView != null) {
            adView.pause();
        }
    }

    public static void destroyAds(AdView adView) {
        if (adView != null) {
            adView.destroy();
        }
    }
}
