/*
 * Stand-in for the Google Mobile Ads SDK's interstitial ad: loading succeeds at once, and showing
 * it only logs, since there is no ad service to show one from.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.d("Ads", "Interstitial ad shown");
    }
}
